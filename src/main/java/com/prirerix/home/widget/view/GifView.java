/*
 * Loads a GIF as a Movie, either from a raw resource on the calling thread or from a URL on a
 * background thread, and loops it by mapping elapsed uptime onto the movie's duration. Both paths
 * end in setMovie on the main thread, which restarts timing, re-measures and reports success or
 * failure to the GifViewEvent. Frames are scaled to the view width, and onDraw keeps invalidating
 * itself while the view is visible.
 */
package com.prirerix.home.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 播放 GIF 的 View：本地资源或网络地址，解码后循环播放；网络图加载成功/失败时回调。
 */
public class GifView extends View {

	public static final int SOURCE_RESOURCE = 0;
	public static final int SOURCE_URL = 1;

	public interface GifViewEvent {
		void onLoadComplete(Movie movie, int source, String imgUrl);

		void onError(Movie movie, int source, String imgUrl);

		/** 第一遍播放完 */
		default void onGifShowOver(Movie movie, int source, String imgUrl) {
		}
	}

	private Movie movie;
	/**
	 * Uptime of the first frame drawn for the current movie; 0 means not started yet, so the next
	 * onDraw takes its own time as the start.
	 */
	private long start;
	private int source;
	private String url;
	private boolean shownOver;
	private GifViewEvent event;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Hardware acceleration is turned off for this view so Movie frames are drawn through a
		// software layer.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setOnGifShowOver(GifViewEvent event) {
		this.event = event;
	}

	public void setMovieResource(int resId) {
		try {
			InputStream in = getResources().openRawResource(resId);
			setMovie(Movie.decodeStream(in), SOURCE_RESOURCE, null);
			in.close();
		} catch (Exception e) {
			setMovie(null, SOURCE_RESOURCE, null);
		}
	}

	public void setMovieResourceUrl(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Movie m = null;
				HttpURLConnection conn = null;
				InputStream in = null;
				try {
					// Runs off the main thread; connect and read each time out after 10 seconds,
					// and any failure leaves the result null so onError is reported.
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					in = new java.io.BufferedInputStream(conn.getInputStream());
					m = Movie.decodeStream(in);
				} catch (Exception e) {
					m = null;
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception ignored) {
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				final Movie result = m;
				// Delivers the result on the main thread because setMovie changes view state and
				// calls listeners; if loads overlap, the last one to finish wins.
				handler.post(new Runnable() {
					@Override
					public void run() {
						setMovie(result, SOURCE_URL, url);
					}
				});
			}
		}).start();
	}

	private void setMovie(Movie m, int source, String url) {
		movie = m;
		start = 0;
		this.source = source;
		this.url = url;
		shownOver = false;
		requestLayout();
		invalidate();
		if (event != null) {
			if (m != null) {
				event.onLoadComplete(m, source, url);
			} else {
				event.onError(null, source, url);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null && movie.width() > 0) {
			int w = resolveSize(movie.width(), widthMeasureSpec);
			// Height follows the movie's aspect ratio at the resolved width: a 200x100 GIF given
			// 400 px comes out 400x200 before the height spec is applied.
			int h = resolveSize(movie.height() * w / movie.width(), heightMeasureSpec);
			setMeasuredDimension(w, h);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (start == 0) {
			start = now;
		}
		// A zero duration falls back to 1000 ms so the modulo below never divides by zero.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		// Fires once per loaded movie, after the first full cycle; it is posted so the callback
		// runs outside drawing.
		if (!shownOver && now - start >= duration) {
			shownOver = true;
			final Movie m = movie;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (event != null) {
						event.onGifShowOver(m, source, url);
					}
				}
			});
		}
		movie.setTime((int) ((now - start) % duration));
		float scale = movie.width() > 0 ? (float) getWidth() / movie.width() : 1f;
		canvas.save();
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
