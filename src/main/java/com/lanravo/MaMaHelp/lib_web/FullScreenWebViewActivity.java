/*
 * Shows a web page with no title bar and with the window in full screen, built on
 * WebViewBaseActivity. The static helpers are shared with other code: processCustomUrl sends
 * app-scheme addresses to the system, getWebViewUserAgent gives the app's user agent, and
 * addCookie2Url appends the current uid.
 */
package com.lanravo.MaMaHelp.lib_web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.utils.Tools;

/**
 * 全屏网页（无标题栏）
 */
public class FullScreenWebViewActivity extends WebViewBaseActivity {

	public static void startInstance(Context context, String url) {
		Intent intent = new Intent(context, FullScreenWebViewActivity.class);
		intent.putExtra("url", url);
		// hidetitle makes the base class skip showing the title bar.
		intent.putExtra("hidetitle", true);
		Tools.startActivity(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flag is set before super.onCreate, where the base class sets the content
		// view.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Also forced here, so the bar stays hidden when this page is started by an intent that
		// lacks the flag.
		getIntent().putExtra("hidetitle", true);
		super.onCreate(savedInstanceState);
	}

	/** 非 http(s) 的地址按应用 scheme 处理，处理了返回 true */
	public static boolean processCustomUrl(android.app.Activity act, String url) {
		// An empty url gives false; an http(s) url also gives false, and any other url gives true
		// even if its scheme is not allowed.
		return !TextUtils.isEmpty(url) && openAppUrl(act, url, true);
	}

	/** 系统 UA 经应用替换后的 UA */
	public static String getWebViewUserAgent(Context context) {
		String ua;
		try {
			ua = WebSettings.getDefaultUserAgent(context);
		} catch (Exception e) {
			// If the WebView default cannot be read, the JVM http.agent property is used, or ""
			// when it is unset.
			ua = System.getProperty("http.agent", "");
		}
		return AppManagerWrapper.getInstance().getAppManger().replaceUserAgent(ua);
	}

	/** 在地址上带上当前用户 uid，供网页识别登录状态 */
	public static String addCookie2Url(Context context, String url) {
		// Any "uid=" in the text counts as present, so the url is returned unchanged.
		if (TextUtils.isEmpty(url) || url.contains("uid=")) {
			return url;
		}
		String uid = AppManagerWrapper.getInstance().getAppManger().getUid(context);
		if (TextUtils.isEmpty(uid)) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + "uid=" + uid;
	}
}
