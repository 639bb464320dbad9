/*
 * Opens the expert live page as a WebViewAct screen: startActivity puts a fixed title and the
 * given url into the Intent extras "title" and "url", then launches it through
 * Tools.startActivity.
 */
package com.prirerix.home.main.expert;

import android.content.Context;
import android.content.Intent;

import com.lanravo.pregnancypartner.WebViewAct;
import com.lanravo.utils.Tools;

/**
 * 专家直播主页（H5 页面）。
 */
public class ExpertLiveMainActivity extends WebViewAct {

	public static void startActivity(Context context, String url) {
		Intent intent = new Intent(context, ExpertLiveMainActivity.class);
		intent.putExtra("title", "专家直播");
		intent.putExtra("url", url);
		Tools.startActivity(context, intent);
	}
}
