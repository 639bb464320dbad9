package com.lanravo.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.lanravo.utils.Tools;

import java.util.HashMap;

public class AnalyticsEvent {
	// 友盟统计
	private static void onEvent(Context context, String event,HashMap<String,String> dataAnalyticMap){
		if(null!=context && null!=dataAnalyticMap){
			MobclickAgent.onEvent(context, event, dataAnalyticMap);
		}
	}
	
	public static void onEvent(Context context, String event) {
		if (null != context) {
			MobclickAgent.onEvent(context, event);
		}
	}
	/**
	 * 总的友盟统计在这里做统一处理。
	 * @param event_type 对应事件代码
	 * @param m  传过来的Map,有些event要求必填,
	 */

	public static void collectWeightData(Context context, String event_type,HashMap<String,String>  m){
		if(!Tools.isEmpty(event_type))
		onEvent(context, event_type,m);
	}


}
