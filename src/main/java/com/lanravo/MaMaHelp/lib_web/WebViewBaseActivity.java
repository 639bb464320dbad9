/*
 * Base web screen: onCreate reads the "url" extra, with a fallback to "tid", and shows the title
 * bar unless told not to. It then sets up the WebView, syncs login cookies and loads the page.
 * Link taps go through overrideUrl and openAppUrl: http(s) loads in place, and other schemes open
 * only when listed in jumpAppWhiteList. The static request helper fetches server config on an
 * executor; getJumpAppWhiteList refills that list and reqShareDefaultData hands the share defaults
 * to the app manager. fromPreg is shared static state, reset to 0 when any such page is destroyed.
 */
package com.lanravo.MaMaHelp.lib_web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.domain.LmbShareConfigData;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.SignInWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页页面基类：标题栏 + WebView，extra "url" 为地址，"title" 为标题，"hidetitle" 隐藏标题栏。
 * 同时保存启动时请求的默认分享数据与可跳转应用白名单。
 */
public class WebViewBaseActivity extends LmbBaseActivity {

	/** 从孕期首页进入时为 1 */
	public static int fromPreg = 0;
	/** 允许网页跳转的应用 scheme */
	public static final List<String> jumpAppWhiteList = new ArrayList<String>();

	/**
	 * Created from the layout in onCreate and destroyed in onDestroy.
	 */
	protected WebView mWebView;
	protected ProgressBar mProgressBar;
	protected String mUrl;
	protected String mTitle;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmb_web_view_activity);
		mWebView = (WebView) findViewById(R.id.lmb_web_view);
		mProgressBar = (ProgressBar) findViewById(R.id.lmb_web_progress);
		Intent intent = getIntent();
		mUrl = intent.getStringExtra("url");
		// With no "url" extra, the "tid" extra is loaded as the address instead.
		if (TextUtils.isEmpty(mUrl)) {
			mUrl = intent.getStringExtra("tid");
		}
		mTitle = intent.getStringExtra("title");
		// Both conditions must hold: hidetitle false (the default) and showTitle true (the
		// default).
		if (!intent.getBooleanExtra("hidetitle", false) && intent.getBooleanExtra("showTitle", true)) {
			getTitleHeaderBar().setVisibility(View.VISIBLE);
			getTitleHeaderBar().setTitle(TextUtils.isEmpty(mTitle) ? "" : mTitle);
		}
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Every link the page follows goes through overrideUrl.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the address itself.
				return overrideUrl(url);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// The bar hides at 100 and shows again when a new load reports less.
				mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The page title is used only when no title was passed in, and titles that start
				// with "http", such as a bare address, are skipped.
				if (TextUtils.isEmpty(mTitle) && title != null && !title.startsWith("http")) {
					getTitleHeaderBar().setTitle(title);
				}
			}
		});
		// Cookies are synced before loadUrl, so the first request already has them.
		if (!TextUtils.isEmpty(mUrl)) {
			SignInWebActivity.synCookies(this, mUrl); // 登录的cookie（如 t_skey）交给WebView带上
			mWebView.loadUrl(mUrl);
		}
	}

	/** http(s) 在本页打开；白名单里的应用 scheme 交给系统；其余忽略 */
	protected boolean overrideUrl(String url) {
		// A null url is kept from loading; otherwise openAppUrl decides, without allowing this
		// app's own scheme.
		return url == null || openAppUrl(this, url, false);
	}

	/** http(s) 返回 false；其余返回 true，白名单里（ownScheme 时也含本应用）的 scheme 交给系统 */
	static boolean openAppUrl(Activity act, String url, boolean ownScheme) {
		// false lets the WebView load http(s) pages itself.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		// Only exact scheme matches count; this app's package name as a scheme passes only when
		// ownScheme is true.
		if (scheme != null && (jumpAppWhiteList.contains(scheme) || (ownScheme && scheme.equals(act.getPackageName())))) {
			try {
				// A missing app to handle the intent throws; it is caught and the tap is dropped.
				act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Non-http addresses are never loaded by the WebView, whether or not an app was opened.
		return true;
	}

	@Override
	public void onBackPressed() {
		// Goes back through the page history first and closes the screen only when there is none.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.destroy();
		}
		// Resets the shared flag whenever any page of this type is destroyed.
		fromPreg = 0;
		super.onDestroy();
	}

	/** 请求默认分享数据（服务端 data，解析后交给 setAppDefaultShareData） */
	public static void reqShareDefaultData() {
		// The request helper already drops replies whose ret is not "0".
		request(BaseDefine.host + "/tool-cnf/share", new Result() {
			@Override
			public void onData(JSONObject json) {
				JSONObject data = json.optJSONObject("data");
				if (data != null) {
					// A parse that yields null leaves the previous share defaults in place.
					LmbShareConfigData config = GsonDealWith.parseStringData(data.toString(), LmbShareConfigData.class);
					if (config != null) {
						AppManagerWrapper.getInstance().getAppManger().setAppDefaultShareData(config);
					}
				}
			}
		});
	}

	/** 请求跳转应用白名单 */
	public static void getJumpAppWhiteList() {
		request(BaseDefine.host + "/tool-cnf/jumpAppWhiteList", new Result() {
			@Override
			public void onData(JSONObject json) {
				// A reply without a data array leaves the current list untouched.
				JSONArray list = json.optJSONArray("data");
				if (list == null) {
					return;
				}
				// Cleared only after a valid array arrives, then refilled with non-empty entries
				// only; for example ["a","","b"] gives [a, b].
				jumpAppWhiteList.clear();
				for (int i = 0; i < list.length(); i++) {
					String s = list.optString(i);
					if (!TextUtils.isEmpty(s)) {
						jumpAppWhiteList.add(s);
					}
				}
			}
		});
	}

	/**
	 * Receives the whole reply object once ret is "0".
	 */
	private interface Result {
		void onData(JSONObject json);
	}

	/**
	 * Runs the request on the shared executor with the application context, request id 0 and no
	 * parameters; failures and bad replies are dropped without calling result.
	 */
	private static void request(String url, final Result result) {
		BaseTools.getExecutorService().execute(new LmbRequestRunabel(AppManagerWrapper.getInstance().getmApplication(), 0, url, new LinkedHashMap<String, String>(), new LmbRequestCallBack() {
			@Override
			public void onStart(int requestId) {
			}

			@Override
			public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
				try {
					JSONObject json = new JSONObject(responseString);
					// optString makes a numeric ret of 0 match "0" too.
					if ("0".equals(json.optString("ret"))) {
						result.onData(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFault(int requestId, String requestUrl, String responseMsg) {
			}
		}));
	}
}
