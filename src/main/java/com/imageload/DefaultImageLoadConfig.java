/*
 * Ready-made ImageLoadConfig presets, each started from a builder whose loading image and error
 * image are the same drawable resource.
 */
package com.imageload;

import android.graphics.Color;

import com.lanravo.pregnancypartner.R;

/**
 * 常用的图片加载参数
 */
public class DefaultImageLoadConfig {

	/** 加载中和失败都显示 resId */
	private static ImageLoadConfig.Builder withPlaceholder(int resId) {
		return new ImageLoadConfig.Builder().setPlaceHolderResId(resId).setErrorResId(resId);
	}

	public static ImageLoadConfig.Builder defConfigBuilder() {
		return withPlaceholder(R.drawable.base_image_placeholder);
	}

	/**
	 * The small and middle presets build identical configs: the default placeholder with crop type
	 * 0.
	 */
	public static ImageLoadConfig defConfigSmall() {
		return defConfigBuilder().build();
	}

	public static ImageLoadConfig defConfigMidle() {
		return defConfigBuilder().build();
	}

	public static ImageLoadConfig defConfigMidle_FIT_CENTER() {
		// Crop type 1 makes ImageLoaderNew switch the target view to FIT_CENTER.
		return defConfigBuilder().setCropType(1).build();
	}

	/** 小圆头像 */
	public static ImageLoadConfig optionsPicSmallCircle() {
		return withPlaceholder(R.drawable.base_face_placeholder).setCircle(true).build();
	}

	public static ImageLoadConfig roundedOptions() {
		return optionsPicSmallCircle();
	}

	/** 带蓝色描边的圆头像 */
	public static ImageLoadConfig getRoundedBlueOptions() {
		// The border width of 4 is in pixels and is drawn by CircleDisplayer; the color comes from
		// parsing the hex string.
		return withPlaceholder(R.drawable.base_face_placeholder).setCircle(true).setBorder(4, Color.parseColor("#5AC8FA")).build();
	}

	public static ImageLoadConfig getConfigFromDef(int defResId) {
		return withPlaceholder(defResId).build();
	}

	public static ImageLoadConfig getConfigFromDefGif(int defResId) {
		return withPlaceholder(defResId).setAsGif(true).build();
	}
}
