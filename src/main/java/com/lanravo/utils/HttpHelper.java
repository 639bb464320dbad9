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
			// 全局cookie是同一个对象，登录/退出只改它的内容
			httpUtils.configCookieStore(Tools.getCookie(com.lanravo.base.AppManagerWrapper.getInstance().getmApplication()));
		}
		return httpUtils;
	}
}
