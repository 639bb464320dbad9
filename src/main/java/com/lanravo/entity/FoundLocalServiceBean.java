/*
 * Parses a local-service section: a name and link fields, then a list of tabs, each with its own
 * list of child items. Both levels use has("list") and then loop with getJSONObject inside a
 * try/catch that swallows exceptions.
 */
package com.lanravo.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoundLocalServiceBean{
	public String name;
	public String more_url;
	public String link_type;
	public String mini_path;
	public ArrayList<LocalListTabChildBean> list;
	
	public static FoundLocalServiceBean paseJsonBean(JSONObject object){
		if(object == null){
			return null;
		}
		FoundLocalServiceBean bean = new FoundLocalServiceBean();
		bean.name = object.optString("name");
		bean.more_url = object.optString("more_url");
		bean.link_type = object.optString("link_type");
		bean.mini_path = object.optString("mini_path");
		// When the key exists, list is set to an empty ArrayList before any parsing; when the key
		// is absent, it stays null. A non-array value makes arr null, so arr.length() throws and
		// the catch leaves the list empty.
		if (object.has("list")) {
			bean.list = new ArrayList<>();
			JSONArray arr = object.optJSONArray("list");
			try {
				if (arr.length() > 0) {
					int len = arr.length();
					for (int i = 0; i < len; i++) {
						// getJSONObject throws on a non-object element, which ends the loop.
						// Example: [obj, "x", obj] keeps only the first tab. For the same reason,
						// no null is ever added here.
						LocalListTabChildBean paseJsonData = LocalListTabChildBean.paseJsonData(arr.getJSONObject(i));
						bean.list.add(paseJsonData);
					}
				}
			} catch (Exception e) {
			}
		}
		return bean;
	}

	public static class LocalListTabChildBean{
		/**周边类型id*/
		public String cid;
		/**周边类型 美食、娱乐、购物、丽人、酒店*/
		public String cate;
		/**0未选中
		 1选中*/
		public int selected;
		public ArrayList<LocalListChildBean> list;

		/**
		 * The inner list is created only for a non-empty array, so an empty or non-array "list"
		 * leaves bean.list null. The outer level gives an empty list in that case.
		 */
		public static LocalListTabChildBean paseJsonData(JSONObject object) {
			if (object == null) {
				return null;
			}

			LocalListTabChildBean bean = new LocalListTabChildBean();

			bean.cid = object.optString("cid");
			bean.cate = object.optString("cate");
			bean.selected = object.optInt("selected");
			if (object.has("list")) {
				try {
					JSONArray arr = object.optJSONArray("list");
					if (arr.length() > 0) {
						bean.list = new ArrayList<>();
						int len = arr.length();
						for (int i = 0; i < len; i++) {
							LocalListChildBean paseJsonData = LocalListChildBean.paseJsonData(arr.getJSONObject(i));
							bean.list.add(paseJsonData);
						}
					}
				} catch (Exception e) {
				}

			}
			return bean;
		}
	}

	public static class LocalListChildBean{
		/**周边信息id*/
		public String id;
		/**周边类型id*/
		public  String cid;
		/**周边信息名称*/
		public String name;
		/**周边信息图片*/
		public String picture;
		/**跳转链接*/
		public String url;
			/**价格*/
		public String price;
			/**原价*/
		public String original_price;
			/**右上角角标*/
		public String corner;
			/**周边信息排序*/
		public String sort;
		/**跳转小程序路径*/
		public  String mini_path;
		/**跳转合作商链接类型*/
		public  String link_type;

		/**
		 * Null input gives null. Every field is read with optString, so missing keys become "".
		 */
		public static LocalListChildBean paseJsonData(JSONObject object) {
			if (object == null) {
				return null;
			}

			LocalListChildBean bean = new LocalListChildBean();
			bean.id = object.optString("id");
			bean.cid = object.optString("cid");
			bean.name = object.optString("name");
			bean.picture = object.optString("picture");
			bean.url = object.optString("url");
			bean.price = object.optString("price");
			bean.original_price = object.optString("original_price");
			bean.corner = object.optString("corner");
			bean.sort = object.optString("sort");
			bean.mini_path = object.optString("mini_path");
			bean.link_type = object.optString("link_type");
			return bean;
		}
	}
}
