package com.lanravo.utils;

import com.lidroid.xutils.HttpUtils;

/**
 * 共用的HttpUtils（带全局cookie）
 */
public class HttpHelper {

	private static HttpUtils httpUtils;

	public static synchronized HttpUtils getInstance() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils(30 * 1000);
		}
		httpUtils.configCookieStore(Tools.getCookie(FileUtilsContext.get()));
		return httpUtils;
	}

	private static class FileUtilsContext {
		static android.content.Context get() {
			return com.lanravo.base.AppManagerWrapper.getInstance().getmApplication();
		}
	}
}
