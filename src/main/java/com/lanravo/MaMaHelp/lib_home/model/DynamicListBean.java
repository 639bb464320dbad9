/*
 * Parses one feed page: the lastid cursor, plus every list entry through DynamicBean.paseJsonData,
 * skipping entries it returns as null. Null input gives null, and a missing list gives an empty
 * one.
 */
package com.lanravo.MaMaHelp.lib_home.model;

import com.lanravo.base.domain.DynamicBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页动态列表
 */
public class DynamicListBean implements Serializable {

	public ArrayList<DynamicBean> list = new ArrayList<DynamicBean>();
	/** 下一页的起始 id */
	public String lastid;

	public static DynamicListBean paseJsonData(JSONObject json) {
		if (json == null) {
			return null;
		}
		DynamicListBean bean = new DynamicListBean();
		bean.lastid = json.optString("lastid");
		JSONArray arr = json.optJSONArray("list");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			DynamicBean b = DynamicBean.paseJsonData(arr.optJSONObject(i));
			if (b != null) {
				bean.list.add(b);
			}
		}
		return bean;
	}
}
