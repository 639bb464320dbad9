/*
 * Keeps one static Toast. Each makeText cancels the previous one and builds a new one, which the
 * caller must still show.
 */
package com.lanravo.mallLib.MaMaHelp.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局只保留一个 Toast，新提示替换旧提示
 */
public class LmbToast {

	private static Toast sToast;

	public static Toast makeText(Context context, CharSequence text, int duration) {
		if (sToast != null) {
			sToast.cancel();
		}
		// The application context keeps the static field from holding an activity.
		sToast = Toast.makeText(context.getApplicationContext(), text, duration);
		return sToast;
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getResources().getText(resId), duration);
	}
}
