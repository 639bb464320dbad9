/*
 * Holds shared startup configuration in static fields, filled from a JSON object. paseJsonData
 * overwrites each string field only when its key is present and replaces fix_time only when a
 * fix_time object is present, so keys that are absent keep their earlier values.
 */
package com.lanravo.base;

import org.json.JSONObject;

/**
 * 启动配置里的公用数据（MainAct取配置后由IAppManager.pasePublicData写入）
 */
public class PublicData {

	/** 专家uid，逗号分隔 */
	public static String expert_uids;
	/** 记录功能的用户分组，E 组不开放 */
	public static String record_user_group;
	/** 消息红点定时刷新 */
	public static FixTime fix_time;

	public static class FixTime {
		public int is_open;
		/** 秒 */
		public int time_interval;
	}

	public static void paseJsonData(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		if (jsonObject.has("expert_uids")) {
			expert_uids = jsonObject.optString("expert_uids");
		}
		if (jsonObject.has("record_user_group")) {
			record_user_group = jsonObject.optString("record_user_group");
		}
		// A new FixTime object is built and assigned whole, so readers never see a half-filled
		// one.
		JSONObject fix = jsonObject.optJSONObject("fix_time");
		if (fix != null) {
			FixTime ft = new FixTime();
			// A missing inner key gives 0.
			ft.is_open = fix.optInt("is_open");
			ft.time_interval = fix.optInt("time_interval");
			fix_time = ft;
		}
	}
}
