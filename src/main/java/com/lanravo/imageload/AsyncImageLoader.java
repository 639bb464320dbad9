package com.lanravo.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.lanravo.utils.FileUtils;
import com.lanravo.utils.MD5;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 聊天列表用的图片加载：内存缓存命中时直接返回，否则后台下载（存到本地缓存）后回调
 */
public class AsyncImageLoader {

	public interface ImageCallback11 {
		void imageLoaded(Bitmap imageDrawable, String tag, String imageUrl);
	}

	private static AsyncImageLoader instance;

	private final LruCache<String, Bitmap> cache;
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader(Context context) {
		int max = (int) (Runtime.getRuntime().maxMemory() / 16);
		cache = new LruCache<String, Bitmap>(max) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized AsyncImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new AsyncImageLoader(context);
		}
		return instance;
	}

	private File cacheFile(String url) {
		File dir = new File(FileUtils.getDataDirPATH(), "img_cache");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, MD5.md5(url));
	}

	/** 有缓存时返回图片（不回调）；否则返回null，加载后在主线程回调 */
	public Bitmap loadDrawable(final String tag, final String imageUrl, final ImageCallback11 callback) {
		return loadDrawable(tag, imageUrl, callback, true);
	}

	/** useCache 为 false 时不读内存缓存，总是重新加载 */
	public Bitmap loadDrawable(final String tag, final String imageUrl, final ImageCallback11 callback, boolean useCache) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		Bitmap bm = useCache ? cache.get(imageUrl) : null;
		if (bm != null) {
			return bm;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap b = load(imageUrl, cacheFile(imageUrl));
				if (b != null) {
					cache.put(imageUrl, b);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.imageLoaded(b, tag, imageUrl);
						}
					}
				});
			}
		});
		return null;
	}

	/** 停止排队中的加载（离开聊天页时） */
	public synchronized void cleanQueen() {
		executor.shutdownNow();
		executor = Executors.newFixedThreadPool(3);
	}

	/** 表情：从本地文件读 */
	public Bitmap loadEmojiFromFile(String url, String path, String key) {
		Bitmap bm = cache.get(key);
		if (bm == null) {
			bm = BitmapFactory.decodeFile(path);
			if (bm != null) {
				cache.put(key, bm);
			}
		}
		return bm;
	}

	/** 表情：同步下载并存为 数据目录/表情目录/filename */
	public Bitmap loadEmojiFromUrl(String url, String filename, String key) {
		Bitmap bm = cache.get(key);
		if (bm == null) {
			File f = new File(FileUtils.getDataDirPATH() + com.lanravo.utils.Define.emoji_path, filename);
			bm = load(url, f);
			if (bm != null) {
				cache.put(key, bm);
			}
		}
		return bm;
	}

	private Bitmap load(String url, File file) {
		try {
			if (file.exists() && file.length() > 0) {
				return BitmapFactory.decodeFile(file.getAbsolutePath());
			}
			if (!url.startsWith("http")) {
				return BitmapFactory.decodeFile(url);
			}
			return FileUtils.download(url, file) ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
		} catch (Throwable e) {
			return null;
		}
	}
}
