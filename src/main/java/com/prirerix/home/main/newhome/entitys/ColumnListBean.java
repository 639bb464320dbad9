/*
 * Shared base of the new-home column beans. Most subclasses build themselves through fill, which
 * reads the column names and turns the entries into ColumnItem objects. Subclasses that need more
 * fields parse them on top of fill or in its place.
 */
package com.prirerix.home.main.newhome.entitys;

import com.prirerix.home.main.bean.PPFetusMainBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新首页一栏（column_list 的一项）的共同部分：栏目名、英文类型名与条目。
 */
public class ColumnListBean implements Serializable {
	public String column_name;
	public String column_name_en;
	/** 栏目里的条目（list 或 data 数组） */
	public List<ColumnItem> items;

	/** 栏目里的一条（标题、简介、链接等同首页信息流的条目） */
	public static class ColumnItem extends PPFetusMainBean.ContentItem {
		public String pic;
	}

	/** 读出栏目名与条目，供各栏目的 paseJsonData 使用 */
	protected static <T extends ColumnListBean> T fill(T bean, JSONObject json) {
		// A null json gives null, not an empty bean, so callers must check the result.
		if (json == null) {
			return null;
		}
		bean.column_name = json.optString("column_name");
		bean.column_name_en = json.optString("column_name_en");
		// Entries come from "list" when it is present, otherwise from "data". With neither, items
		// is an empty list, never null.
		JSONArray array = json.optJSONArray("list");
		if (array == null) {
			array = json.optJSONArray("data");
		}
		bean.items = new ArrayList<>();
		// Entries that are not objects are skipped, so items can be shorter than the array.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null) {
				continue;
			}
			ColumnItem item = new ColumnItem();
			item.id = o.optString("id");
			// Alternative keys feed the same field when the first key is absent: title from name,
			// desc from content, pic from picture. {"name":"A","content":"B"} gives title A and
			// desc B.
			item.title = o.optString("title", o.optString("name"));
			item.desc = o.optString("desc", o.optString("content"));
			item.pic = o.optString("pic", o.optString("picture"));
			// optString turns missing keys into empty strings, not null; renderItems treats these
			// like null through TextUtils.isEmpty.
			item.url = o.optString("url");
			item.type = o.optString("type");
			item.tid = o.optString("tid");
			item.typeid = o.optString("typeid");
			bean.items.add(item);
		}
		return bean;
	}
}
