/*
 * Puts the Activity's window into fullscreen before a splash ad; a null Activity or window is
 * ignored.
 */
package com.ad.sesdk.activity;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 开屏展示前的窗口准备：全屏显示
 */
public class SplashHelper {

    public static void prepare(Activity activity) {
        if (activity == null || activity.getWindow() == null) return;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
