/*
 * Handles the extInfo text that comes with a launch from a WeChat mini program: web addresses open
 * in the app's web page, and anything else goes to the app's custom address handling.
 */
package com.lanravo.MaMaHelp.lib_web;

import android.app.Activity;
import android.text.TextUtils;

import com.lanravo.base.AppManagerWrapper;

/**
 * 从微信小程序打开 App 时带来的 extInfo：网页地址打开网页，其它按应用内跳转地址处理
 */
public class WXMiniProgramJump {

	public static void processCustomJump(Activity activity, String extInfo) {
		// A null activity or empty text does nothing.
		if (activity == null || TextUtils.isEmpty(extInfo)) {
			return;
		}
		// Trimmed first, so leading spaces do not break the http(s) check.
		String url = extInfo.trim();
		if (url.startsWith("http://") || url.startsWith("https://")) {
			AppManagerWrapper.getInstance().getAppManger().startBaseWebView(activity, url);
		} else {
			AppManagerWrapper.getInstance().getAppManger().processCustomUrl(activity, url);
		}
	}
}
