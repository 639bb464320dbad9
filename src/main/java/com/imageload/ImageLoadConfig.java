/*
 * Plain holder of image loading options, filled through Builder and read field by field by
 * ImageLoaderNew. Builder writes into its own private instance, and build returns a fresh copy, so
 * one builder can produce several independent configs and later setter calls do not change configs
 * already built. parseBuilder seeds a builder from an existing config so callers can make small
 * variations.
 */
package com.imageload;

import android.graphics.drawable.Drawable;

/**
 * 图片加载参数（占位图、裁剪方式、缓存策略、尺寸、优先级、gif/静态图）
 */
public class ImageLoadConfig {

	/**
	 * When loading, only NONE is checked; any other value turns disk caching on for both loaders.
	 */
	public enum DiskCache {
		NONE, SOURCE, RESULT, ALL
	}

	public enum LoadPriority {
		LOW, NORMAL, HIGH, IMMEDIATE
	}

	public static class OverrideSize {
		public final int width;
		public final int height;

		public OverrideSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	/** 0 centerCrop，1 fitCenter */
	public int cropType = 0;
	public boolean asGif;
	public boolean asBitmap;
	public boolean circle;
	/** 圆角半径(px)，0 不裁圆角 */
	public int roundRadius;
	public int borderWidth;
	public int borderColor;
	public int placeHolderResId;
	public int errorResId;
	public Drawable placeHolderDrawable;
	public Drawable errorDrawable;
	public DiskCache diskCache = DiskCache.ALL;

	/**
	 * Copies every option field; a field added to the class must be added here too, or build and
	 * parseBuilder will drop it.
	 */
	private static void copy(ImageLoadConfig from, ImageLoadConfig to) {
		to.cropType = from.cropType;
		to.asGif = from.asGif;
		to.asBitmap = from.asBitmap;
		to.circle = from.circle;
		to.roundRadius = from.roundRadius;
		to.borderWidth = from.borderWidth;
		to.borderColor = from.borderColor;
		to.placeHolderResId = from.placeHolderResId;
		to.errorResId = from.errorResId;
		to.placeHolderDrawable = from.placeHolderDrawable;
		to.errorDrawable = from.errorDrawable;
		to.diskCache = from.diskCache;
	}

	/** 以已有参数为起点再修改 */
	public static Builder parseBuilder(ImageLoadConfig config) {
		Builder b = new Builder();
		// A null config yields a builder with plain defaults: crop type 0, disk cache ALL and no
		// placeholders.
		if (config != null) {
			copy(config, b.c);
		}
		return b;
	}

	public static class Builder {
		/**
		 * Working instance changed by each setter; build hands out copies of it, never the
		 * instance itself.
		 */
		private final ImageLoadConfig c = new ImageLoadConfig();

		public Builder setCropType(int cropType) {
			c.cropType = cropType;
			return this;
		}

		public Builder setAsGif(boolean asGif) {
			c.asGif = asGif;
			return this;
		}

		public Builder setAsBitmap(boolean asBitmap) {
			c.asBitmap = asBitmap;
			return this;
		}

		public Builder setCircle(boolean circle) {
			c.circle = circle;
			return this;
		}

		public Builder setRoundRadius(int radius) {
			c.roundRadius = radius;
			return this;
		}

		public Builder setBorder(int width, int color) {
			c.borderWidth = width;
			c.borderColor = color;
			return this;
		}

		public Builder setPlaceHolderResId(int resId) {
			c.placeHolderResId = resId;
			return this;
		}

		public Builder setErrorResId(int resId) {
			c.errorResId = resId;
			return this;
		}

		public Builder setPlaceHolderDrawable(Drawable d) {
			c.placeHolderDrawable = d;
			return this;
		}

		public Builder setErrorDrawable(Drawable d) {
			c.errorDrawable = d;
			return this;
		}

		public Builder setDiskCacheStrategy(DiskCache diskCache) {
			c.diskCache = diskCache;
			return this;
		}

		/** 加载顺序由 universal-image-loader 的队列决定，优先级不用 */
		public Builder setPrioriy(LoadPriority priority) {
			return this;
		}

		/** 按控件大小解码，指定尺寸不用 */
		public Builder setSize(OverrideSize size) {
			return this;
		}

		public ImageLoadConfig build() {
			ImageLoadConfig r = new ImageLoadConfig();
			copy(c, r);
			return r;
		}
	}
}
