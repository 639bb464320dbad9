/*
 * Reads the stored loginType and reports a third-party login for any value other than "-1" and
 * "1". For example, "3" gives true, while a missing key reads as "-1" and gives false.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.content.Context;

import com.prirerix.home.utils.PreferenceUtil;

/**
 * 当前登录方式（"loginType"：1 账号，2 微博，3 QQ，4 及以上其它第三方，-1 未登录）
 */
public class Login {

	/** 是否第三方账号登录 */
	public static boolean getIs_third(Context context) {
		String type = PreferenceUtil.getInstance(context).getString("loginType", "-1");
		return !"-1".equals(type) && !"1".equals(type);
	}
}
