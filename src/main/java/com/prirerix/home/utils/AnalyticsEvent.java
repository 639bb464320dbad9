package com.prirerix.home.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟事件统计：即 com.lanravo.utils.AnalyticsEvent，另可带参数上报。
 */
public class AnalyticsEvent extends com.lanravo.utils.AnalyticsEvent {

	public static void onEvent(Context context, String event, HashMap<String, String> dataAnalyticMap) {
		if (context != null && dataAnalyticMap != null) {
			MobclickAgent.onEvent(context, event, dataAnalyticMap);
		}
	}
}
