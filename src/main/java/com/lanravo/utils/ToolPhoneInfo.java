package com.lanravo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanravo.base.BaseTools;

/**
 * 设备/网络信息
 */
public class ToolPhoneInfo {

	public static String getIMEI(Context context) {
		return BaseTools.getIMEI(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return Tools.isNetworkAvailable(context);
	}

	public static boolean isWiFiNetworkAvailable(Context context) {
		return Tools.isWiFiNetworkAvailable(context);
	}

	public static boolean isOPen(Context context) {
		return Tools.isOPen(context);
	}

	public static void openGPS(Context context) {
		Tools.openGPS(context);
	}

	/** wifi、4g、3g、2g、none */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		switch (info.getSubtype()) {
		case 1: case 2: case 4: case 7: case 11:
			return "2g";
		case 13:
			return "4g";
		default:
			return "3g";
		}
	}
}
