/*
 * Returns the current screen width and height in pixels from the context's display metrics.
 */
package com.ad.sesdk.activity;

import android.content.Context;

public class ScreenUtils2 {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
