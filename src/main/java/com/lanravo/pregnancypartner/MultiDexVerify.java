/*
 * Tracks whether the APK's second dex has been installed by comparing the SHA1-Digest that the APK
 * manifest records for classes2.dex with a copy saved in SharedPreferences named after the app's
 * versionName. waitForDexopt starts LoadMultiDexActivity and polls needWait until the stored
 * digest matches or a timeout passes. That activity calls installFinish, which saves the current
 * digest. MODE_MULTI_PROCESS makes the preferences reload so a poll can see a value written by
 * another process.
 */
package com.lanravo.pregnancypartner;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;

import java.io.IOException;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

/**
 * 本类用来验证第二个dex是否经过校验
 * 验证思路为：读取当前版本apk的第二个classes.dex的sha1值，然后在与本机的保存值比较，若相同则说明校验过了，否则没有校验过
 *
 */
public class MultiDexVerify {

	public static final String KEY_DEX2_SHA1 = "dex2-SHA1-Digest";


	/**
	 * True when the current process name contains ":pregnancypartnermultidex".
	 */
	public static boolean quickStart(Context mContext){
		String curProcessName = getCurProcessName(mContext);
		boolean is_second = StringUtils.contains(curProcessName, ":pregnancypartnermultidex");
		return is_second;
	}

	/**
	 * 是否需要等待<br>
	 * 保存的shareprefence中的sha1值与当前dex的sha1值不同，则需要等待
	 * @param context
	 * @return
	 */
	public static boolean needWait(Context context) {
		String flag = get2thDexSHA1(context);
		// Because the preferences file is named by versionName, a new app version starts with no
		// saved digest and must wait again.
		String packageName = getPackageInfo(context).versionName;
		SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		String saveValue = sp.getString(KEY_DEX2_SHA1, "");
		return !StringUtils.equals(flag, saveValue);
	}

	/**
	 * 读取apk里classes2.dex的SHA1值<br>
	 * @param context
	 * @return
	 */
	public static String get2thDexSHA1(Context context) {
		ApplicationInfo ai = context.getApplicationInfo();
		String source = ai.sourceDir;
		String sha1 = null;
		JarFile jar = null;
		try {
			jar = new JarFile(source);

			java.util.jar.Manifest mf = jar.getManifest();

			Map<String, Attributes> map = mf.getEntries();
			// Per-entry manifest sections hold the digest that JAR signing wrote for each file;
			// this one belongs to classes2.dex.
			Attributes a = map.get("classes2.dex");
			if (a != null && a.containsKey("SHA1-Digest")) {
				sha1 = a.getValue("SHA1-Digest");
			}else{
				sha1 = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jar != null) {
				try {
					jar.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return sha1;
	}

	/**
	 * 安装完成<br/>
	 * 保存dex的sha1值
	 * @param context
	 */
	public static void installFinish(Context context) {
		// Uses the same file and key that needWait reads; commit writes synchronously, so the
		// value is saved before the caller's process exits.
		SharedPreferences sp = context.getSharedPreferences(getPackageInfo(context).versionName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		sp.edit()
				.putString(KEY_DEX2_SHA1, get2thDexSHA1(context))
				.commit();
	}

	public static void waitForDexopt(Context base) {
		Intent intent = new Intent();
		// Explicit component in the app's package, started in a new task because base may not be
		// an activity.
		ComponentName componentName = new ComponentName("com.lanravo.pregnancypartner", LoadMultiDexActivity.class.getName());
		intent.setComponent(componentName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		base.startActivity(intent);

		long startWait = System.currentTimeMillis();
		// The timeout is 10 s on API 12 and above and 20 s below, polled every 200 ms.
		long waitTime = 10 * 1000;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			waitTime = 10 * 1000;//10s
		} else {
			// SDK_INT<12 时等待时间改为20s
			waitTime = 20 * 1000;//20s
		}
		// Returns once needWait is false or the timeout has passed; an interrupt is only logged
		// and polling goes on.
		while (needWait(base)) {
			try {
				long nowWait = System.currentTimeMillis() - startWait;
				if (nowWait < waitTime) {
					Thread.sleep(200);
				} else {
					return;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取versionName和versionCode
	 * 
	 * @param context
	 * @return
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pinfo = null;
		try {
			pinfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to an empty PackageInfo, whose versionName is null.
			pinfo = new PackageInfo();
		}
		return pinfo;
	}

	public static String getCurProcessName(Context context) {
		try {
			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Returns null if no running process has this pid or if the lookup throws.
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		} catch (Exception e) {
			// ignore
		}
		return null;
	}
}
