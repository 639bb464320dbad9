/*
 * Reads the IM account and token from the private preference file "LiveIm", using the context held
 * by LiveCache. Both getters return null if LiveCache has no context yet or if the key was never
 * stored.
 */
package com.lanravo.lib_live.im.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanravo.lib_live.im.cache.LiveCache;

/**
 * 云信登录账号与 token 的本地保存（读取）
 */
public class Preferences {

	private static final String KEY_USER_ACCOUNT = "account";
	private static final String KEY_USER_TOKEN = "token";

	public static String getUserAccount() {
		return getString(KEY_USER_ACCOUNT);
	}

	public static String getUserToken() {
		return getString(KEY_USER_TOKEN);
	}

	private static String getString(String key) {
		SharedPreferences sp = getSharedPreferences();
		return sp == null ? null : sp.getString(key, null);
	}

	private static SharedPreferences getSharedPreferences() {
		Context context = LiveCache.getContext();
		return context == null ? null : context.getSharedPreferences("LiveIm", Context.MODE_PRIVATE);
	}
}
