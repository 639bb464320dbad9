package com.lanravo.lib_adv.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanravo.pregnancypartner.R;

/**
 * 各处共用的图片加载参数
 */
public class OptionsManager {

	public static DisplayImageOptions options;
	public static DisplayImageOptions optionsUserLv;
	public static DisplayImageOptions optionsPicSmall;
	public static DisplayImageOptions optionsPicMidle;
	public static DisplayImageOptions optionsPicLarge;
	public static DisplayImageOptions optionsPicAd;
	public static DisplayImageOptions optionsGroupHead;
	public static DisplayImageOptions optionsTopicGoods;
	public static DisplayImageOptions optionsTopicGoodsExactly;
	public static DisplayImageOptions roundedOptions;
	public static DisplayImageOptions roundedGroup_headOptions;

	static {
		setSkinImageOption();
	}

	private static DisplayImageOptions.Builder base(int res) {
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (res != 0) {
			b.showImageOnLoading(res).showImageForEmptyUri(res).showImageOnFail(res);
		}
		return b;
	}

	/** 换肤后重建（默认图随皮肤变化） */
	public static void setSkinImageOption() {
		options = base(R.drawable.default_user_head).build();
		optionsUserLv = base(0).build();
		optionsPicSmall = base(R.drawable.default_pic).build();
		optionsPicMidle = base(R.drawable.default_pic).build();
		optionsPicLarge = base(R.drawable.sq_loading_large).imageScaleType(ImageScaleType.EXACTLY).build();
		optionsPicAd = base(R.drawable.default_normal_pic).build();
		optionsGroupHead = base(R.drawable.default_groupchat_icon).build();
		optionsTopicGoods = base(R.drawable.default_pic).build();
		optionsTopicGoodsExactly = base(R.drawable.default_pic).imageScaleType(ImageScaleType.EXACTLY).build();
		roundedOptions = base(R.drawable.default_user_head_round).displayer(new RoundedBitmapDisplayer(1000)).build();
		roundedGroup_headOptions = base(R.drawable.default_groupchat_icon).displayer(new RoundedBitmapDisplayer(1000)).build();
	}

	/** 圆角图片，loading 为占位图，radius 为圆角像素 */
	public static DisplayImageOptions setRoundedOptionsPic(Drawable loading, int radius) {
		return base(0).showImageOnLoading(loading).showImageForEmptyUri(loading).showImageOnFail(loading)
				.displayer(new RoundedBitmapDisplayer(radius)).build();
	}

	/** 按显示尺寸解码的大图参数 */
	public static DisplayImageOptions getDisplayImageOptionsBySize(int width, int height) {
		ImageScaleType type = width > 0 && height > 0 ? ImageScaleType.EXACTLY : ImageScaleType.IN_SAMPLE_POWER_OF_2;
		return base(R.drawable.sq_loading_large).imageScaleType(type).build();
	}
}
