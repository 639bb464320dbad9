package com.imageload;

import android.graphics.Color;

import com.lanravo.pregnancypartner.R;

/**
 * 常用的图片加载参数
 */
public class DefaultImageLoadConfig {

	public static ImageLoadConfig.Builder defConfigBuilder() {
		return new ImageLoadConfig.Builder().setPlaceHolderResId(R.drawable.base_image_placeholder)
				.setErrorResId(R.drawable.base_image_placeholder);
	}

	public static ImageLoadConfig defConfigSmall() {
		return defConfigBuilder().build();
	}

	public static ImageLoadConfig defConfigMidle() {
		return defConfigBuilder().build();
	}

	public static ImageLoadConfig defConfigMidle_FIT_CENTER() {
		return defConfigBuilder().setCropType(1).build();
	}

	/** 小圆头像 */
	public static ImageLoadConfig optionsPicSmallCircle() {
		return new ImageLoadConfig.Builder().setCircle(true).setPlaceHolderResId(R.drawable.base_face_placeholder)
				.setErrorResId(R.drawable.base_face_placeholder).build();
	}

	public static ImageLoadConfig roundedOptions() {
		return optionsPicSmallCircle();
	}

	/** 带蓝色描边的圆头像 */
	public static ImageLoadConfig getRoundedBlueOptions() {
		return new ImageLoadConfig.Builder().setCircle(true).setBorder(4, Color.parseColor("#5AC8FA"))
				.setPlaceHolderResId(R.drawable.base_face_placeholder).setErrorResId(R.drawable.base_face_placeholder).build();
	}

	public static ImageLoadConfig getConfigFromDef(int defResId) {
		return new ImageLoadConfig.Builder().setPlaceHolderResId(defResId).setErrorResId(defResId).build();
	}

	public static ImageLoadConfig getConfigFromDefGif(int defResId) {
		return new ImageLoadConfig.Builder().setAsGif(true).setPlaceHolderResId(defResId).setErrorResId(defResId).build();
	}
}
