/*
 * Hosts a WebView that loads the URL passed in the intent, keeping http and https navigation
 * inside the view. Links with any other scheme are handed to the system as ACTION_VIEW intents.
 * The progress bar follows the load, and the title comes from the caller or else from the page.
 * The back key and the back button first step through the WebView history and only then close the
 * screen.
 */
package com.lanravo.pregnancypartner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanravo.utils.Tools;

/**
 * 通用网页页面：打开调用方传入的 url（extra "url" 或 "urlStr"），标题用传入的 title，
 * 没有传标题时用网页自己的标题
 */
public class WebViewAct extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * Caller-supplied title, kept so onReceivedTitle can tell whether the page title should
	 * replace it.
	 */
	private String title;

	/**
	 * Passes a null title, so the page's own title is shown once it arrives.
	 */
	public static void startInstance(Context context, String url) {
		startInstance(context, null, url);
	}

	public static void startInstance(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewAct.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		Tools.startActivity(context, intent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.base_b_web_view_act);
		if (btnLeft != null) {
			btnLeft.setOnClickListener(this);
		}
		hideBtnRight();
		webView = (WebView) findViewById(R.id.web_view_act_webview);
		progressBar = (ProgressBar) findViewById(R.id.web_view_act_progress);
		title = getIntent().getStringExtra("title");
		// "url" is read first, and "urlStr" is the fallback when "url" is missing or empty.
		String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			url = getIntent().getStringExtra("urlStr");
		}
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Returns true in both branches, so the WebView never navigates by itself: http and https
		// URLs are reloaded into this view, and anything else goes to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http://") || url.startsWith("https://")) {
					view.loadUrl(url);
					return true;
				}
				// If no app can open the link, or the URI fails, the exception is only printed and
				// the current page stays as it is.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// At 100 the bar is hidden; at any lower value, e.g. 40, it is shown at that fill.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// The page title is used only when the caller gave none, so a title passed in is
				// never overwritten.
				if (TextUtils.isEmpty(title) && pageTitle != null) {
					setTitle(pageTitle);
				}
			}
		});
		// With no usable URL nothing is loaded and the WebView stays blank.
		if (!TextUtils.isEmpty(url)) {
			SignInWebActivity.synCookies(this, url); // 登录的cookie（如 t_skey）交给WebView带上
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnLeft) {
			// The button first walks back through pages the WebView visited, and only finishes the
			// activity when there is no history left.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while there is WebView history; otherwise the default
		// handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy so its resources are released while the
		// activity still exists.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
