/*
 * Parses one favorites-list response by hand with org.json, taking ret, msg and is_last_page
 * directly and mapping each child_type and list entry with Gson into its item class.
 */
package com.prirerix.home.entity;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 收藏列表接口的返回：分类标签（child_type）、本页条目与是否最后一页。
 */
public class PregFavorateListBean {
	/**
	 * Starts at -1 and is set back to -1 when parsing throws, so a failed parse is told apart from
	 * a server ret.
	 */
	public int ret = -1;
	public String msg;
	public int is_last_page;
	public ArrayList<PregFavorateTabItem> child_type;
	public ArrayList<PregFavorateItem> list;

	public void parseJson(String json) {
		try {
			JSONObject root = new JSONObject(json);
			ret = root.optInt("ret", -1);
			msg = root.optString("msg");
			JSONObject data = root.optJSONObject("data");
			// Without a data object only ret and msg change; is_last_page, child_type and list
			// keep their earlier values.
			if (data == null) {
				return;
			}
			is_last_page = data.optInt("is_last_page");
			Gson gson = new Gson();
			JSONArray types = data.optJSONArray("child_type");
			if (types != null) {
				// A new list replaces the old one only when the array is present in this response.
				child_type = new ArrayList<>();
				for (int i = 0; i < types.length(); i++) {
					// A non-object entry gives a null from optJSONObject, the toString call
					// throws, and the catch sets ret to -1 while keeping the entries already
					// added.
					child_type.add(gson.fromJson(types.optJSONObject(i).toString(), PregFavorateTabItem.class));
				}
			}
			JSONArray items = data.optJSONArray("list");
			if (items != null) {
				list = new ArrayList<>();
				for (int i = 0; i < items.length(); i++) {
					list.add(gson.fromJson(items.optJSONObject(i).toString(), PregFavorateItem.class));
				}
			}
		} catch (Exception e) {
			ret = -1;
		}
	}
}
