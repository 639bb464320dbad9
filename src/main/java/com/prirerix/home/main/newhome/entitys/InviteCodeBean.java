/*
 * Reads bind, title and url from the invite JSON; null input gives null.
 */
package com.prirerix.home.main.newhome.entitys;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 医院邀请码：bind 为 0 时提示绑定。
 */
public class InviteCodeBean implements Serializable {
	public String bind;
	public String title;
	public String url;

	public static InviteCodeBean paseJsonData(JSONObject json) {
		if (json == null) {
			return null;
		}
		InviteCodeBean bean = new InviteCodeBean();
		// optString gives an empty string for a missing key, so an absent bind reads as "", not
		// "0".
		bean.bind = json.optString("bind");
		bean.title = json.optString("title");
		bean.url = json.optString("url");
		return bean;
	}
}
