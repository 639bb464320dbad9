/*
 * Turns a JSON array of tool groups into FoundTool objects. Each object gets a GroupItemTypeBean
 * header, a list of FoundToolChild entries and its own name, icon and typeid. paseJsonBean is the
 * only code that sets the private fields, which the getters then expose read-only. Every value is
 * read with optString or optInt, so missing keys give defaults instead of errors.
 */
package com.prirerix.home.found.tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发现页的一组工具（tool_config 的一项）：分组（类型、名称）与组内工具；也用作单个工具的显示项。
 */
public class FoundTool implements Serializable {

	public GroupItemTypeBean groupItemTypeBean;
	public ArrayList<FoundToolChild> list;
	private String name;
	private String icon;
	private String typeid;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getTypeid() {
		return typeid;
	}

	/** 分组 */
	public static class GroupItemTypeBean implements Serializable {
		public int type;
		public String title;
	}

	/** 一个工具 */
	public static class FoundToolChild implements Serializable {
		public String id;
		public String name;
		public String icon;
		/** 0 表示"更多"入口 */
		public String typeid;
		public String url;
		public String tips;
		public String miniappid;
		public String babyInfo;
	}

	public static ArrayList<FoundTool> paseJsonBean(JSONArray array) {
		ArrayList<FoundTool> out = new ArrayList<>();
		// A null array yields an empty list, and entries that are not objects are skipped.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null) {
				continue;
			}
			FoundTool tool = new FoundTool();
			// title is used only when name is absent, e.g. {"title":"Tools"} gives name "Tools".
			tool.name = o.optString("name", o.optString("title"));
			tool.icon = o.optString("icon");
			// Falls back to the string form of type, so {"type":3} gives typeid "3" and header
			// type 3.
			tool.typeid = o.optString("typeid", o.optString("type"));
			tool.groupItemTypeBean = new GroupItemTypeBean();
			tool.groupItemTypeBean.type = o.optInt("type");
			// The header title prefers title and falls back to name, the reverse of the order used
			// for tool.name.
			tool.groupItemTypeBean.title = o.optString("title", o.optString("name"));
			// list is never null: it stays empty when the entry has no list array.
			tool.list = new ArrayList<>();
			JSONArray children = o.optJSONArray("list");
			for (int j = 0; children != null && j < children.length(); j++) {
				JSONObject c = children.optJSONObject(j);
				if (c == null) {
					continue;
				}
				FoundToolChild child = new FoundToolChild();
				child.id = c.optString("id");
				child.name = c.optString("name");
				child.icon = c.optString("icon");
				child.typeid = c.optString("typeid");
				child.url = c.optString("url");
				child.tips = c.optString("tips");
				child.miniappid = c.optString("miniappid");
				child.babyInfo = c.optString("babyInfo");
				tool.list.add(child);
			}
			out.add(tool);
		}
		return out;
	}
}
