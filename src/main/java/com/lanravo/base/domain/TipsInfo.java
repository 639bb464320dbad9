/*
 * Pulls a prompt message out of a raw JSON response string so it can be shown after an action.
 */
package com.lanravo.base.domain;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 接口返回的积分提示（data.tips_info.msg），用于点赞、删除等操作后的提示动画
 */
public class TipsInfo implements Serializable {
	public String msg;

	/** 没有提示时返回 "" */
	public static String getTipsMsg(String result) {
		if (TextUtils.isEmpty(result)) {
			return "";
		}
		try {
			JSONObject obj = new JSONObject(result);
			JSONObject data = obj.optJSONObject("data");
			if (data == null) {
				return "";
			}
			// Prefers data.tips_info.msg and falls back to data.tips_msg only when tips_info is
			// absent; a missing key yields an empty string.
			JSONObject tips = data.optJSONObject("tips_info");
			if (tips != null) {
				return tips.optString("msg");
			}
			return data.optString("tips_msg");
		} catch (Exception e) {
			return "";
		}
	}
}
