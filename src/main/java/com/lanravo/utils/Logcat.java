package com.lanravo.utils;

import android.util.Log;

import com.lanravo.base.BaseDefine;

/**
 * 日志，只在调试环境输出
 */
public class Logcat {

	private static final String TAG = "lmb";

	private static boolean on() {
		return BaseDefine.DEBUG || com.lanravo.config.Config.isDebug;
	}

	public static void v(String tag, String msg) {
		if (on()) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (on()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (on()) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void dLog(String msg) {
		if (on()) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void d(String msg) {
		d(TAG, msg);
	}
}
