package com.lanravo.utils;

import android.content.Context;

/**
 * 已安装应用信息
 */
public class ToolAppInfo {

	public static boolean isInstallWX(Context context) {
		return Tools.isInstallAppByPackageName(context, "com.tencent.mm");
	}
}
