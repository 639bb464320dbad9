package com.lanravo.utils;

import android.content.Context;

/**
 * cookie
 */
public class ToolCookie {

	public static void clearCookie(Context context) {
		Tools.clearCookie(context);
	}
}
