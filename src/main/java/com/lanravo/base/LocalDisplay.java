/*
 * Caches screen metrics in static fields and converts between dp and pixels. init fills the fields
 * from the context's display metrics and also stores the status bar height. Until init runs,
 * density stays 1, so dp2px and px2dp treat one dp as one pixel.
 */
package com.lanravo.base;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕参数，Application启动时init
 */
public class LocalDisplay {

	public static int SCREEN_WIDTH_PIXELS;
	public static int SCREEN_HEIGHT_PIXELS;
	public static float SCREEN_DENSITY = 1f;
	public static int SCREEN_WIDTH_DP;
	public static int SCREEN_HEIGHT_DP;
	public static int STATUS_BAR_HEIGHT;

	public static void init(Context context) {
		if (context == null) {
			return;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		SCREEN_WIDTH_PIXELS = dm.widthPixels;
		SCREEN_HEIGHT_PIXELS = dm.heightPixels;
		SCREEN_DENSITY = dm.density;
		// The cast truncates: 1080 px at density 2.75 is 392.7 and is stored as 392.
		SCREEN_WIDTH_DP = (int) (SCREEN_WIDTH_PIXELS / dm.density);
		SCREEN_HEIGHT_DP = (int) (SCREEN_HEIGHT_PIXELS / dm.density);
		getStatusBarHeight(context);
	}

	public static int dp2px(float dp) {
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
		// 2.75 is 27.5, which gives 28.
		return (int) (dp * SCREEN_DENSITY + 0.5f);
	}

	public static float px2dp(float px) {
		return px / SCREEN_DENSITY;
	}

	/**
	 * Besides returning the height, it updates the cached STATUS_BAR_HEIGHT.
	 */
	public static int getStatusBarHeight(Context context) {
		STATUS_BAR_HEIGHT = com.lanravo.utils.Tools.getStatusBarHeight(context);
		return STATUS_BAR_HEIGHT;
	}
}
