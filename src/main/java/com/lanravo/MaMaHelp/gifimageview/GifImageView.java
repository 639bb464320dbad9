/*
 * An ImageView that draws a decoded Movie scaled to cover its bounds. While animating, the frame
 * is picked from the uptime elapsed since start, and every draw schedules the next one about 16 ms
 * later until stopAnimation. When not animating it shows the last frame. setPlayOnce posts a
 * delayed stop, and that callback is removed on detach.
 */
package com.lanravo.MaMaHelp.gifimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 播放 gif 的 ImageView（android.graphics.Movie 解码）
 */
public class GifImageView extends ImageView {

	private Movie movie;
	private long startTime;
	private boolean animating;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable stopRunnable = new Runnable() {
		@Override
		public void run() {
			stopAnimation();
		}
	};

	public GifImageView(Context context) {
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBytes(byte[] bytes) {
		movie = bytes == null ? null : Movie.decodeByteArray(bytes, 0, bytes.length);
		if (movie != null) {
			// Movie is drawn through a software layer, since its drawing isn't supported on
			// hardware-accelerated canvases.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		invalidate();
	}

	/** 一次播放的时长（毫秒） */
	public int getDuration() {
		return movie == null ? 0 : movie.duration();
	}

	/** 播放 duration 毫秒后停在最后一帧 */
	public void setPlayOnce(int duration) {
		// This replaces any pending stop. A duration of zero or less only cancels it.
		handler.removeCallbacks(stopRunnable);
		if (duration > 0) {
			handler.postDelayed(stopRunnable, duration);
		}
	}

	public void removePlayPlayOnceMessages() {
		handler.removeCallbacks(stopRunnable);
	}

	public void startAnimation() {
		animating = true;
		startTime = SystemClock.uptimeMillis();
		invalidate();
	}

	public void stopAnimation() {
		animating = false;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(stopRunnable);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() == 0 || movie.height() == 0) {
			super.onDraw(canvas);
			return;
		}
		// A zero duration falls back to 1000 ms, so the modulo below never divides by zero.
		int dur = movie.duration() > 0 ? movie.duration() : 1000;
		// Example: with dur 800 and 1900 ms since start, the frame is at 300 ms. When stopped, the
		// time is 799, the last frame.
		int time = animating ? (int) ((SystemClock.uptimeMillis() - startTime) % dur) : dur - 1;
		movie.setTime(time);
		// Taking the larger ratio covers the whole view, like center-crop. A 100x50 movie in a
		// 200x200 view scales by 4 to 400x200 and is shifted left by 100 to center it.
		float scale = Math.max((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		canvas.save();
		canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (animating) {
			postInvalidateDelayed(16);
		}
	}
}
