package com.prirerix.home.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟事件统计。
 */
public class AnalyticsEvent {

	public static void onEvent(Context context, String event) {
		if (context != null) {
			MobclickAgent.onEvent(context, event);
		}
	}

	public static void onEvent(Context context, String event, HashMap<String, String> dataAnalyticMap) {
		if (context != null && dataAnalyticMap != null) {
			MobclickAgent.onEvent(context, event, dataAnalyticMap);
		}
	}
}
