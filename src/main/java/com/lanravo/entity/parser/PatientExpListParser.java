/*
 * Converts a response wrapper with ret, msg, timestamp and data into patient experience models
 * read from data.list. Only a ret of "0" replaces the stored list. Otherwise, or if msg, timestamp
 * or data is missing, the method returns whatever mList already held, which is null before any
 * successful call.
 */
package com.lanravo.entity.parser;

import com.lanravo.entity.PatienExpListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatientExpListParser {
	private ArrayList<PatienExpListModel> mList;

	public ArrayList<PatienExpListModel> parserListJson(String jsonStr) {
		try {
			JSONObject jo = new JSONObject(jsonStr);
			String ret = jo.optString("ret");
			String msg = jo.getString("msg");
			String timestamp = jo.getString("timestamp");
			String data = jo.getString("data");
			if ("0".equals(ret) && data != null) {
				mList = new ArrayList<PatienExpListModel>();
				JSONObject dataJo = new JSONObject(data);
				JSONArray listJa = dataJo.getJSONArray("list");
				// An exception inside the loop keeps the entries added before it, so a partial
				// list can come back.
				for (int i = 0; i < listJa.length(); i++) {
					JSONObject tjo = listJa.getJSONObject(i);
					PatienExpListModel pm = new PatienExpListModel();
					pm.setId(tjo.optString("id"));
					pm.setUid(tjo.optString("uid"));
					pm.setMch_id(tjo.optString("mch_id"));
					pm.setMch_name(tjo.optString("mch_name"));
					pm.setContent(tjo.optString("content"));
					pm.setGood_star_num(tjo.optString("good_star_num"));
					pm.setPraise_num(tjo.optString("praise_num"));
					pm.setDateline(tjo.optString("dateline"));
					pm.setHas_addpraise(tjo.optString("has_addpraise"));
					pm.setIs_my_experience(tjo.optString("is_my_experience"));
					pm.setUser_face(tjo.optString("user_face"));
					pm.setUser_nick(tjo.optString("user_nick"));
					mList.add(pm);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}
}
