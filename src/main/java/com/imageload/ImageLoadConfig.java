package com.imageload;

import android.graphics.drawable.Drawable;

/**
 * 图片加载参数（占位图、裁剪方式、缓存策略、尺寸、优先级、gif/静态图）
 */
public class ImageLoadConfig {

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
	public boolean placeHolderSet;
	public DiskCache diskCache = DiskCache.ALL;
	public LoadPriority priority = LoadPriority.NORMAL;
	public OverrideSize size;

	/** 以已有参数为起点再修改 */
	public static Builder parseBuilder(ImageLoadConfig config) {
		Builder b = new Builder();
		if (config != null) {
			b.c.cropType = config.cropType;
			b.c.asGif = config.asGif;
			b.c.asBitmap = config.asBitmap;
			b.c.circle = config.circle;
			b.c.roundRadius = config.roundRadius;
			b.c.borderWidth = config.borderWidth;
			b.c.borderColor = config.borderColor;
			b.c.placeHolderResId = config.placeHolderResId;
			b.c.errorResId = config.errorResId;
			b.c.placeHolderDrawable = config.placeHolderDrawable;
			b.c.errorDrawable = config.errorDrawable;
			b.c.placeHolderSet = config.placeHolderSet;
			b.c.diskCache = config.diskCache;
			b.c.priority = config.priority;
			b.c.size = config.size;
		}
		return b;
	}

	public static class Builder {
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
			c.placeHolderSet = true;
			return this;
		}

		public Builder setErrorResId(int resId) {
			c.errorResId = resId;
			return this;
		}

		public Builder setPlaceHolderDrawable(Drawable d) {
			c.placeHolderDrawable = d;
			c.placeHolderSet = true;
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

		public Builder setPrioriy(LoadPriority priority) {
			c.priority = priority;
			return this;
		}

		public Builder setSize(OverrideSize size) {
			c.size = size;
			return this;
		}

		public ImageLoadConfig build() {
			ImageLoadConfig r = new ImageLoadConfig();
			r.cropType = c.cropType;
			r.asGif = c.asGif;
			r.asBitmap = c.asBitmap;
			r.circle = c.circle;
			r.roundRadius = c.roundRadius;
			r.borderWidth = c.borderWidth;
			r.borderColor = c.borderColor;
			r.placeHolderResId = c.placeHolderResId;
			r.errorResId = c.errorResId;
			r.placeHolderDrawable = c.placeHolderDrawable;
			r.errorDrawable = c.errorDrawable;
			r.placeHolderSet = c.placeHolderSet;
			r.diskCache = c.diskCache;
			r.priority = c.priority;
			r.size = c.size;
			return r;
		}
	}
}
