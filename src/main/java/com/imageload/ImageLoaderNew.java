/*
 * Single entry point for showing images in ImageViews. Static images go through
 * universal-image-loader, with DisplayImageOptions translated from ImageLoadConfig, while GIFs go
 * through Glide. init configures universal-image-loader once, and ensure calls it lazily from a
 * view's context if that has not happened yet. The class also reports and clears the on-disk cache
 * directory and supplies CircleDisplayer for circular images with an optional border.
 */
package com.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.lanravo.utils.ToolString;

import java.io.File;
import java.util.Locale;

/**
 * 图片加载入口：静态图交给universal-image-loader，gif交给glide
 */
public class ImageLoaderNew {

	public static void init(Context context) {
		// This guard makes repeated calls no-ops, so both app start and ensure can call init.
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		// The disk cache holds 100 * 1024 * 1024 = 104857600 bytes and the memory cache uses 13
		// percent of available memory; LIFO queueing starts the most recently requested image
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(100 * 1024 * 1024)
				.memoryCacheSizePercentage(13).tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(toOptions(DefaultImageLoadConfig.defConfigMidle())).build();
		ImageLoader.getInstance().init(config);
	}

	private static void ensure(View v) {
		if (!ImageLoader.getInstance().isInited() && v != null) {
			init(v.getContext());
		}
	}

	/**
	 * Memory caching is always on, and disk caching is on unless DiskCache.NONE. For the
	 * placeholder and error image, a drawable wins over a resource id, and an id of 0 means none.
	 * circle takes precedence over roundRadius, so circle plus radius 10 still draws a circle.
	 * cropType is not handled here but in loadStringRes.
	 */
	static DisplayImageOptions toOptions(ImageLoadConfig c) {
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(c.diskCache != ImageLoadConfig.DiskCache.NONE).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY);
		if (c.placeHolderDrawable != null) {
			b.showImageOnLoading(c.placeHolderDrawable).showImageForEmptyUri(c.placeHolderDrawable);
		} else if (c.placeHolderResId != 0) {
			b.showImageOnLoading(c.placeHolderResId).showImageForEmptyUri(c.placeHolderResId);
		}
		if (c.errorDrawable != null) {
			b.showImageOnFail(c.errorDrawable);
		} else if (c.errorResId != 0) {
			b.showImageOnFail(c.errorResId);
		}
		if (c.circle) {
			b.displayer(new CircleDisplayer(c.borderWidth, c.borderColor));
		} else if (c.roundRadius > 0) {
			b.displayer(new RoundedBitmapDisplayer(c.roundRadius));
		}
		return b.build();
	}

	public static void loadStringRes(ImageView view, String url) {
		loadStringRes(view, url, DefaultImageLoadConfig.defConfigMidle(), null);
	}

	public static void loadStringRes(ImageView view, String url, ImageLoadConfig config) {
		loadStringRes(view, url, config, null);
	}

	public static void loadStringRes(ImageView view, String url, ImageLoadConfig config, ImageLoadingListener listener) {
		if (view == null) {
			return;
		}
		if (config == null) {
			config = DefaultImageLoadConfig.defConfigMidle();
		}
		// && binds tighter than ||, so this reads asGif || (isGif(url) && !asBitmap): asGif always
		// routes to Glide, while asBitmap only keeps a URL that ToolString.isGif accepts on the
		// static path.
		if (config.asGif || ToolString.isGif(url) && !config.asBitmap) {
			loadGif(view, url, config, listener);
			return;
		}
		// Only fitCenter changes the view's scale type; crop type 0 leaves whatever scale type the
		// view already has.
		if (config.cropType == 1) {
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		ensure(view);
		// An empty URL is passed as null, so universal-image-loader shows the placeholder that
		// toOptions set as the empty-URI image.
		ImageLoader.getInstance().displayImage(TextUtils.isEmpty(url) ? null : url, view, toOptions(config), listener);
	}

	public static void loadUri(ImageView view, Uri uri, ImageLoadConfig config, ImageLoadingListener listener) {
		loadStringRes(view, uri == null ? null : uri.toString(), config, listener);
	}

	/** gif动图 */
	public static void loadGif(ImageView view, String url, ImageLoadConfig config, ImageLoadingListener listener) {
		if (view == null) {
			return;
		}
		if (config == null) {
			config = DefaultImageLoadConfig.defConfigMidle();
		}
		// For an empty URL Glide is not called: the placeholder resource is set directly, or the
		// view is left unchanged when there is none.
		if (TextUtils.isEmpty(url)) {
			if (config.placeHolderResId != 0) {
				view.setImageResource(config.placeHolderResId);
			}
			return;
		}
		try {
			// The source data is cached on disk unless the cache is NONE; this path applies only
			// resource-id placeholders, not the config's drawables.
			com.bumptech.glide.GifRequestBuilder<String> r = Glide.with(view.getContext()).load(url).asGif()
					.diskCacheStrategy(config.diskCache == ImageLoadConfig.DiskCache.NONE ? DiskCacheStrategy.NONE : DiskCacheStrategy.SOURCE);
			if (config.placeHolderResId != 0) {
				r.placeholder(config.placeHolderResId);
			}
			if (config.errorResId != 0) {
				r.error(config.errorResId);
			}
			r.into(view);
		} catch (Exception e) {
			// 页面已销毁等情况下退回静态图
			ensure(view);
			// The listener is used only on this fallback; the Glide path never reports to it.
			ImageLoader.getInstance().displayImage(url, view, toOptions(config), listener);
		}
	}

	private static File cacheDir(Context context) {
		return StorageUtils.getCacheDirectory(context.getApplicationContext());
	}

	/** 磁盘缓存大小，如 "12.5M" */
	public static String getCacheSize(Context context) {
		// For example, 5242880 bytes is at least 1 MiB and prints 5.0M, while 512000 bytes prints
		// 500.0K.
		long size = dirSize(cacheDir(context));
		if (size < 1024 * 1024) {
			return String.format(Locale.CHINA, "%.1fK", size / 1024f);
		}
		return String.format(Locale.CHINA, "%.1fM", size / 1024f / 1024f);
	}

	/**
	 * Clears the loader's own caches only if it was initialized, then deletes files under the
	 * storage cache directory either way.
	 */
	public static void clearDiskCache(Context context) {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
		}
		deleteDir(cacheDir(context));
	}

	/**
	 * Recursively sums file lengths; a missing path counts as 0, and a directory whose listFiles
	 * returns null adds nothing.
	 */
	private static long dirSize(File f) {
		if (f == null || !f.exists()) {
			return 0;
		}
		if (f.isFile()) {
			return f.length();
		}
		long s = 0;
		File[] files = f.listFiles();
		if (files != null) {
			for (File c : files) {
				s += dirSize(c);
			}
		}
		return s;
	}

	/**
	 * Deletes every file below f and recurses into subdirectories; the directories themselves,
	 * including f, are kept.
	 */
	private static void deleteDir(File f) {
		if (f == null || !f.exists()) {
			return;
		}
		File[] files = f.listFiles();
		if (files != null) {
			for (File c : files) {
				if (c.isDirectory()) {
					deleteDir(c);
				} else {
					c.delete();
				}
			}
		}
	}

	/** 圆形显示，可带描边 */
	static class CircleDisplayer implements BitmapDisplayer {
		private final int borderWidth;
		private final int borderColor;

		CircleDisplayer(int borderWidth, int borderColor) {
			this.borderWidth = borderWidth;
			this.borderColor = borderColor;
		}

		@Override
		public void display(Bitmap bitmap, ImageAware imageAware, com.nostra13.universalimageloader.core.assist.LoadedFrom loadedFrom) {
			// Crops to the shorter side: a 200x100 bitmap gives a 100x100 output, with the shader
			// shifted left by (200-100)/2 = 50 so the centered square is drawn.
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(out);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new android.graphics.BitmapShader(bitmap, android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP));
			android.graphics.Matrix m = new android.graphics.Matrix();
			m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
			paint.getShader().setLocalMatrix(m);
			float r = size / 2f;
			canvas.drawCircle(r, r, r, paint);
			if (borderWidth > 0) {
				Paint bp = new Paint(Paint.ANTI_ALIAS_FLAG);
				bp.setStyle(Paint.Style.STROKE);
				bp.setStrokeWidth(borderWidth);
				bp.setColor(borderColor);
				// The radius shrinks by half the stroke so the whole border stays inside the
				// bitmap; a width of 4 draws at radius r-2.
				canvas.drawCircle(r, r, r - borderWidth / 2f, bp);
			}
			new SimpleBitmapDisplayer().display(out, imageAware, loadedFrom);
		}
	}
}
