/*
 * Static holder shared by the live IM code for a context and the current account. Preferences
 * reads the context, so setContext must run before any preference lookup.
 */
package com.lanravo.lib_live.im.cache;

import android.content.Context;

/**
 * 云信直播的全局缓存：上下文与当前账号
 */
public class LiveCache {

	private static Context context;
	private static String account;

	public static void setContext(Context ctx) {
		// Stores the application context when there is one, so the static field does not keep the
		// passed Activity alive.
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static Context getContext() {
		return context;
	}

	public static void setAccount(String acc) {
		account = acc;
	}

	public static String getAccount() {
		return account;
	}
}
