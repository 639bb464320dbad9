/*
 * Reads the home pull-down area settings field by field with org.json, with no mapping library
 * involved.
 */
package com.prirerix.home.main.newhome.entitys;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 首页下拉区的配置：is_pull 为 1 时启用下拉广告，type 1 为广告跳转。
 */
public class PullDownInfoBean implements Serializable {
	public int is_pull;
	public int type;
	public String pic;
	public String url;
	public int showtime;
	public String promo_text;
	public String promo_title;
	public String promo_img_url;
	public String promo_focus;

	/**
	 * Never returns null. A null json gives a bean whose ints are 0 and whose strings are null. A
	 * key missing from a real json gives 0 or "" through optInt and optString, so is_pull ends up
	 * 0 in both cases.
	 */
	public static PullDownInfoBean paseJsonData(JSONObject json) {
		PullDownInfoBean bean = new PullDownInfoBean();
		if (json != null) {
			bean.is_pull = json.optInt("is_pull");
			bean.type = json.optInt("type");
			bean.pic = json.optString("pic");
			bean.url = json.optString("url");
			bean.showtime = json.optInt("showtime");
			bean.promo_text = json.optString("promo_text");
			bean.promo_title = json.optString("promo_title");
			bean.promo_img_url = json.optString("promo_img_url");
			bean.promo_focus = json.optString("promo_focus");
		}
		return bean;
	}
}
