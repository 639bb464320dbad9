/*
 * Generic web page whose launch copies a map of values into intent extras, so any
 * WebViewBaseActivity option such as "url", "title" or "hidetitle" can be passed by name.
 */
package com.lanravo.MaMaHelp.lib_web.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanravo.MaMaHelp.lib_web.WebViewBaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用网页页面：参数表中的每一项都作为 extra 传入（"url" 为地址）
 */
public class BaseWebView extends WebViewBaseActivity {

	public static void startBy(Context context, HashMap<String, Object> map) {
		startBy(context, map, false);
	}

	/** newTask 为 true 时在新任务栈中打开 */
	public static void startBy(Context context, HashMap<String, Object> map, boolean newTask) {
		Intent intent = new Intent(context, BaseWebView.class);
		if (map != null) {
			// String, Boolean and Integer are checked before Serializable so they are stored as
			// typed extras that getStringExtra and getBooleanExtra can read.
			for (Map.Entry<String, Object> e : map.entrySet()) {
				Object v = e.getValue();
				if (v instanceof String) {
					intent.putExtra(e.getKey(), (String) v);
				} else if (v instanceof Boolean) {
					intent.putExtra(e.getKey(), (Boolean) v);
				} else if (v instanceof Integer) {
					intent.putExtra(e.getKey(), (Integer) v);
				} else if (v instanceof Serializable) {
					// Other Serializable values, such as Long, go in as Serializable; null and
					// other values are skipped.
					intent.putExtra(e.getKey(), (Serializable) v);
				}
			}
		}
		// Android needs the new-task flag to start an activity from a context that is not an
		// Activity.
		if (newTask || !(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
