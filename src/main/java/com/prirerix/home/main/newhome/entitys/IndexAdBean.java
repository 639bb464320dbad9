/*
 * Ad column: fill supplies the names and items, then Gson converts each object in ad_list into an
 * AdvertisementBeanItem.
 */
package com.prirerix.home.main.newhome.entitys;

import com.google.gson.Gson;
import com.prirerix.home.widget.view.AdvertisementBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 新首页栏目：信息流广告。
 */
public class IndexAdBean extends ColumnListBean {
	public List<AdvertisementBean.AdvertisementBeanItem> ad_list;

	public static IndexAdBean paseJsonData(JSONObject json) {
		if (json == null) {
			return null;
		}
		// json has already been checked for null, so fill returns the bean here.
		IndexAdBean bean = fill(new IndexAdBean(), json);
		bean.ad_list = new ArrayList<>();
		JSONArray array = json.optJSONArray("ad_list");
		Gson gson = new Gson();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				// Non-object entries are skipped, and an absent ad_list leaves an empty list.
				bean.ad_list.add(gson.fromJson(o.toString(), AdvertisementBean.AdvertisementBeanItem.class));
			}
		}
		return bean;
	}
}
