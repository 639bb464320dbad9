/*
 * Returns third-party platform ids: the WeChat and QQ ids come from PregDefine, and the Weibo key
 * and secret are constants in this class.
 */
package com.lanravo.mallLib.MaMaHelp.base.utils;

import com.prirerix.home.base.PregDefine;

/**
 * 第三方平台的 app id / key
 */
public class Constant {

	private static final String SINA_APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String SINA_SECRET = "YOUR_WEIBO_APP_SECRET";

	public static String getWX_APP_ID() {
		return PregDefine.WX_APP_ID;
	}

	public static String getQQAppID() {
		return PregDefine.QQ_APP_ID;
	}

	public static String getSinaAPPKey() {
		return SINA_APP_KEY;
	}

	public static String getSinaSecret() {
		return SINA_SECRET;
	}
}
