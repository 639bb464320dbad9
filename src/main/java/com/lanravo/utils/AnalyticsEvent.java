/*
 * Static helpers that forward named events, with or without string key-value attributes, to
 * MobclickAgent. Every path ends in one of the two onEvent methods. Both drop the event when the
 * context is null, and the map form also drops it when the map is null. The topic, profile and
 * dynamic helpers build fixed event names and keys.
 */
package com.lanravo.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.lanravo.utils.Tools;

import java.util.HashMap;

public class AnalyticsEvent {
	// 友盟统计
	public static void onEvent(Context context, String event,HashMap<String,String> dataAnalyticMap){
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
		// Events whose name Tools.isEmpty reports as empty are not sent.
		if(!Tools.isEmpty(event_type))
		onEvent(context, event_type,m);
	}

	/** V7统计：一个参数 */
	public static void collectData_V7(Context context, String event, String key, String value) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put(key, value);
		collectData_V7(context, event, m);
	}

	/** V7统计：多个参数 */
	public static void collectData_V7(Context context, String event, HashMap<String, String> m) {
		// A null map becomes an empty one, so the event is still recorded with no attributes
		// instead of being dropped by onEvent.
		collectWeightData(context, event, m == null ? new HashMap<String, String>() : m);
	}

	/** 帖子详情页的点击，type 为点击位置 */
	public static void collectTopicDetailClick(Context context, String tid, String type) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("tid", tid);
		m.put("click_type", type);
		// Calls onEvent directly, which skips the empty-name check because the event name is
		// fixed.
		onEvent(context, "topic_detail_click", m);
	}

	/** 帖子内链接的点击 */
	public static void collectTopicLinkClick(Context context, String tid) {
		collectData_V7(context, "topic_link_click", "tid", tid);
	}

	/** 个人资料页的操作，type 为操作位置 */
	public static void collectGeRenZiLiaoData(Context context, String type) {
		collectData_V7(context, "geren_ziliao", "type", type);
	}

	/** 首页动态的点击，type 为动态类型 */
	public static void dynamicCollect(Context context, String type) {
		collectData_V7(context, "dynamic_click", "type", type);
	}
}
