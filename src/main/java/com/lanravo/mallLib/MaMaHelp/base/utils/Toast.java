/*
 * Passes makeText straight through to LmbToast.makeText and returns whatever Toast that call gives
 * back.
 */
package com.lanravo.mallLib.MaMaHelp.base.utils;

import android.content.Context;

/**
 * 与 LmbToast 相同：全局一个 Toast
 */
public class Toast {

	public static android.widget.Toast makeText(Context context, CharSequence text, int duration) {
		return LmbToast.makeText(context, text, duration);
	}
}
