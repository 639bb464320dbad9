package com.lanravo.lib_adv.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.URL;
import com.lanravo.base.BaseTools;

import java.util.List;

/**
 * 广告曝光/点击上报（第三方统计地址），以及在页面隐藏 WebView 中打开刷新地址
 */
public class BrushAd {

	private static BrushAd instance;

	private WebView mWebView;

	public static synchronized BrushAd getInstance() {
		if (instance == null) {
			instance = new BrushAd();
		}
		return instance;
	}

	/** 逐个请求上报地址 */
	public static void expoSureUrl(Context context, List<String> urls) {
		if (urls == null) {
			return;
		}
		for (String url : urls) {
			expoSureUrl(context, url);
		}
	}

	public static void expoSureUrl(Context context, final String url) {
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			return;
		}
		BaseTools.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.getResponseCode();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/** 在页面的容器里放一个不可见的 WebView，用于打开刷新地址 */
	public void actionInterface(Activity activity, ViewGroup container, String type) {
		destroyWebView();
		if (activity == null || container == null) {
			return;
		}
		mWebView = new WebView(activity);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		container.addView(mWebView, new ViewGroup.LayoutParams(1, 1));
	}

	public void destroyWebView() {
		if (mWebView != null) {
			if (mWebView.getParent() instanceof ViewGroup) {
				((ViewGroup) mWebView.getParent()).removeView(mWebView);
			}
			mWebView.destroy();
			mWebView = null;
		}
	}
}
