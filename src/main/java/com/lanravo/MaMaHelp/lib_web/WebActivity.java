/*
 * In-app web page that loads the given url, with its title bar shown unless the caller turns it
 * off.
 */
package com.lanravo.MaMaHelp.lib_web;

import android.app.Activity;
import android.content.Intent;

/**
 * 应用内网页
 */
public class WebActivity extends WebViewBaseActivity {

	public static void startInstance(Activity activity, String url) {
		startInstance(activity, url, true);
	}

	/**
	 * showTitle false hides the bar, because the base class shows it only when showTitle is true
	 * and hidetitle is false.
	 */
	public static void startInstance(Activity activity, String url, boolean showTitle) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("showTitle", showTitle);
		activity.startActivity(intent);
	}
}
