package com.lanravo.utils;

import android.app.Activity;

import com.lanravo.base.BaseTools;

/**
 * 页面跳转相关
 */
public class ToolIntent {

	public static boolean isActivityRuning(Activity activity) {
		return BaseTools.isActivityRuning(activity);
	}
}
