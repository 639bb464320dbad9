/*
 * Builds Universal Image Loader display options from one base: a single placeholder for loading,
 * empty URI and failure, memory and disk caching, EXIF rotation and RGB_565 bitmaps. The static
 * presets are built once at class load. The methods build new options on each call, optionally
 * with a circle or rounded-corner displayer.
 */
package com.prirerix.home.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prirerix.home.R;

/**
 * 孕期模块的图片加载参数（Universal Image Loader）。
 */
public class PregImageOption {

	/**
	 * RGB_565 uses two bytes per pixel and has no alpha, so transparent parts of images are not
	 * kept.
	 */
	private static DisplayImageOptions.Builder base(int defRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defRes).showImageForEmptyUri(defRes)
				.showImageOnFail(defRes).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	/** 圆形头像 */
	public static DisplayImageOptions roundedBlueOptions = base(R.drawable.default_user_head_round)
			.displayer(new CircleBitmapDisplayer()).build();
	/** 相册图片 */
	public static DisplayImageOptions albumPicOptions = base(R.drawable.default_album_pic).build();
	/** 九宫格里的相册图片 */
	public static DisplayImageOptions albumDefaultPic9Options = base(R.drawable.album_default).build();
	/** 专家头像 */
	public static DisplayImageOptions expertFaceOptions = base(R.drawable.default_expert_face)
			.displayer(new CircleBitmapDisplayer()).build();
	/** 背景图 */
	public static DisplayImageOptions defaultBgOptions = base(R.drawable.default_normal_pic).build();

	public static DisplayImageOptions customImageOptions(int defRes) {
		return base(defRes).build();
	}

	/** cornerRadius 为圆角像素 */
	public static DisplayImageOptions customImageOptions(int defRes, int cornerRadius) {
		// cornerRadius is used directly as pixels, unlike the dp variant below.
		return base(defRes).displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
	}

	/** cornerDp 为圆角 dp */
	public static DisplayImageOptions getCustomCornerDefualtOptions(Context context, int defRes, int cornerDp) {
		// Adding 0.5 rounds to the nearest pixel: 5dp at density 1.5 is 7.5, plus 0.5 is 8.
		int px = (int) (cornerDp * context.getResources().getDisplayMetrics().density + 0.5f);
		return base(defRes).displayer(new RoundedBitmapDisplayer(px)).build();
	}

	/** 默认图做成圆角 Drawable；取不到位图时原样返回 */
	public static Drawable getDefualtCornerDrawable(Context context, int defRes, float cornerPx) {
		// decodeResource returns null for resources that are not bitmaps, such as XML drawables;
		// those are returned without rounding.
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(), defRes);
		if (bm == null) {
			return ContextCompat.getDrawable(context, defRes);
		}
		RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(context.getResources(), bm);
		d.setCornerRadius(cornerPx);
		return d;
	}
}
