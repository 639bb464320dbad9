/*
 * Base for screens that show one page from the app server: onCreate builds the address from
 * getHost() plus getPagePath(). It adds each extra named by getParamKeys() as a URL-encoded query
 * parameter and stores the result in the "url" extra. It then lets WebViewBaseActivity load it.
 * Subclasses launch through intent/start, which turn their key/value pairs into string extras.
 */
package com.lanravo.MaMaHelp.lib_web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanravo.base.BaseDefine;
import com.lanravo.utils.Tools;

import java.net.URLEncoder;

/**
 * 站内网页页面的基类：打开应用服务器（默认 BaseDefine.host）上对应的页面，
 * getParamKeys() 中各 extra 作为页面参数
 */
public abstract class HostWebActivity extends WebViewBaseActivity {

	/** 打开 cls 页面的 Intent：kv 依次为 extra 名与值（值以字符串存入） */
	protected static Intent intent(Context context, Class<?> cls, Object... kv) {
		Intent intent = new Intent(context, cls);
		// Works on pairs, so an odd trailing key with no value is ignored.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			// Values are stored as strings: a JSONObject becomes its JSON text and an int 3
			// becomes "3"; a null value stays null.
			intent.putExtra((String) kv[i], v == null ? null : String.valueOf(v));
		}
		return intent;
	}

	protected static void start(Context context, Class<?> cls, Object... kv) {
		Tools.startActivity(context, intent(context, cls, kv));
	}

	/**
	 * Subclasses may override this to use another server; the path is appended to it as is.
	 */
	protected String getHost() {
		return BaseDefine.host;
	}

	/** 页面路径，如 "/trycenter/index" */
	protected abstract String getPagePath();

	protected abstract String[] getParamKeys();

	protected abstract String getPageTitle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StringBuilder url = new StringBuilder(getHost()).append(getPagePath());
		// Uses '&' if the path already has a query, so parameters join onto it.
		char sep = url.indexOf("?") >= 0 ? '&' : '?';
		Bundle extras = getIntent().getExtras();
		for (String key : getParamKeys()) {
			// extras.get returns any stored type; its toString is what gets sent.
			Object v = extras == null ? null : extras.get(key);
			// Missing, null or empty values are left out of the address, so ref "" adds nothing.
			if (v != null && !TextUtils.isEmpty(v.toString())) {
				try {
					// For example, bid "a b" gives "?bid=a+b", and sep then becomes '&' for the
					// next key.
					url.append(sep).append(key).append('=').append(URLEncoder.encode(v.toString(), "utf-8"));
					sep = '&';
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Must run before super.onCreate, which reads the "url" extra to load the page.
		getIntent().putExtra("url", url.toString());
		// A title passed by the caller wins over the subclass default.
		if (!getIntent().hasExtra("title")) {
			getIntent().putExtra("title", getPageTitle());
		}
		super.onCreate(savedInstanceState);
	}
}
