/*
 * Hospital column that reads only id, title and address. fill is not called, so the column names
 * and items stay null, and inviteCodeBean and check_week are not set here.
 */
package com.prirerix.home.main.newhome.entitys;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 新首页栏目：我的产检医院。
 */
public class HospitalBean extends ColumnListBean {
	public String id;
	public String title;
	public String address;
	public InviteCodeBean inviteCodeBean;
	public CheckWeekBean check_week;

	/** 本周产检提醒 */
	public static class CheckWeekBean implements Serializable {
		public String title;
		public String desc;
		public String url;
	}

	public static HospitalBean paseJsonData(JSONObject json) {
		if (json == null) {
			return null;
		}
		// Missing keys come back from optString as empty strings.
		HospitalBean bean = new HospitalBean();
		bean.id = json.optString("id");
		bean.title = json.optString("title");
		bean.address = json.optString("address");
		return bean;
	}
}
