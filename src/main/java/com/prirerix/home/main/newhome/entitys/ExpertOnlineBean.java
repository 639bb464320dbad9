/*
 * Parses the live column with GsonDealWith from the whole JSON text rather than through fill, so
 * list holds ListBean entries and items is not built by fill. more is then parsed on its own as a
 * MoreBean.
 */
package com.prirerix.home.main.newhome.entitys;

import com.lanravo.gson.GsonDealWith;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 新首页栏目：专家直播。
 */
public class ExpertOnlineBean extends ColumnListBean {
	public List<ListBean> list;
	/** "更多"（MoreBean） */
	public Object more;

	public static class ListBean implements Serializable {
		public String tid;
		public String title;
		public String live_id;
		public String live_picture;
		public String live_tip;
		/** 0 已结束 1 预告 2 直播中 */
		public int live_status;
		public String live_type;
		public String pre_id;
		public int is_do_pre;
		public String start_time_desc;
	}

	public static ExpertOnlineBean paseJsonData(JSONObject json) {
		if (json == null) {
			return null;
		}
		ExpertOnlineBean bean = GsonDealWith.parseStringData(json.toString(), ExpertOnlineBean.class);
		// A failed parse yields null for the whole column.
		if (bean == null) {
			return null;
		}
		JSONObject more = json.optJSONObject("more");
		// Replaces whatever the first parse left in more: a MoreBean when the key holds an object,
		// otherwise null.
		bean.more = more == null ? null : GsonDealWith.parseStringData(more.toString(), MoreBean.class);
		return bean;
	}
}
