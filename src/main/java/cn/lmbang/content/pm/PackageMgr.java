/*
 * Looks up an installed application's info by package name; any failure of the lookup, including a
 * package that is not installed, gives null instead of an exception.
 */
package cn.lmbang.content.pm;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 已安装应用查询
 */
public class PackageMgr {

	/** 未安装返回null */
	public static ApplicationInfo getInstalledApplication(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationInfo(packageName, 0);
		} catch (Exception e) {
			return null;
		}
	}
}
