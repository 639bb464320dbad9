/*
 * Opens the given url in the shared WebViewAct screen; startActivity stores it under the "url"
 * extra and launches through Tools.startActivity.
 */
package com.pelmebex;

import android.content.Context;
import android.content.Intent;

import com.lanravo.pregnancypartner.WebViewAct;
import com.lanravo.utils.Tools;

/**
 * 合作方（芒果）网页：通用网页页面打开传入的 url
 */
public class MangoWebActivity extends WebViewAct {

	public static void startActivity(Context context, String url) {
		Intent intent = new Intent(context, MangoWebActivity.class);
		intent.putExtra("url", url);
		Tools.startActivity(context, intent);
	}
}
