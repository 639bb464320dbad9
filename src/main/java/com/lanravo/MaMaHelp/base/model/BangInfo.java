/*
 * A Serializable circle summary with a nested guide popup model. The popup is filled from a
 * JSONObject by paseJsonData.
 */
package com.lanravo.MaMaHelp.base.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 圈子信息
 */
public class BangInfo implements Serializable {
	public String bid;
	public String title;
	public String bpic;

	/** 进圈引导弹窗 */
	public static class GuidModal implements Serializable {
		public String id;
		public String picture;
		/** "1002" 走广告跳转，其它为话题 */
		public String jump_type;
		public String jump_value;

		public static GuidModal paseJsonData(JSONObject json) {
			// Null input gives null instead of an empty model.
			if (json == null) {
				return null;
			}
			GuidModal m = new GuidModal();
			// optString gives an empty string for a missing key, so the fields are never null when
			// json is not null.
			m.id = json.optString("id");
			m.picture = json.optString("picture");
			m.jump_type = json.optString("jump_type");
			m.jump_value = json.optString("jump_value");
			return m;
		}
	}
}
