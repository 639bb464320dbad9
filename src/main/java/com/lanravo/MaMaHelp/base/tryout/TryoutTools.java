/*
 * Parses JSON so that null, empty and malformed input all return null instead of throwing.
 */
package com.lanravo.MaMaHelp.base.tryout;

import org.json.JSONObject;

/**
 * 试用相关的小工具
 */
public class TryoutTools {

	/** 解析 json 字符串，失败或空返回 null */
	public static JSONObject parseJSONObject(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}
}
