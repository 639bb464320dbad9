/*
 * Holds fifteen public fields that parseData copies from a JSON object; callers read the fields
 * directly after the call.
 */
package com.lanravo.entity;

import org.json.JSONObject;

public class SignBean {
	public String id;
	public String title;
	public String info;
	public String checkin_btn;
	public String pop_pic;
	public String pop_close_pic;
	public String h5;
	public String uid;
	public String show_dialog;
	public String status;
	public String picture;
	public String isshow;
	public int pop_pic_w;
	public int pop_pic_h;
	public String days;
	
	public void parseData(JSONObject jObj) {
		// A null object returns early and leaves earlier values in place, so a reused instance may
		// keep stale data.
		if (jObj == null) {
			return;
		}
		
		// optString yields an empty string for a missing key, so an absent key becomes "" rather
		// than null.
		id = jObj.optString("id");
		title = jObj.optString("title");
		info = jObj.optString("info");
		checkin_btn = jObj.optString("checkin_btn");
		pop_pic = jObj.optString("pop_pic");
		pop_close_pic = jObj.optString("pop_close_pic");
		h5 = jObj.optString("h5");
		uid = jObj.optString("uid");
		// optInt gives 0 when the key is missing or not a number, so a 0 here can also mean
		// absent.
		pop_pic_w = jObj.optInt("pop_pic_w");
		pop_pic_h = jObj.optInt("pop_pic_h");
		show_dialog = jObj.optString("show_dialog");
		status = jObj.optString("status");
		picture = jObj.optString("picture");
		isshow = jObj.optString("isshow");
		days = jObj.optString("days");
	}
}
