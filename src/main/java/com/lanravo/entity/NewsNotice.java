/*
 * Carries one notice: the recipient touid, an action type and text, notify_id, dateline, a
 * NewsUser and raw act_data JSON. It is a data holder only; nothing here parses its values.
 */
package com.lanravo.entity;

import org.json.JSONObject;

public class NewsNotice extends BaseEntity {
	private String touid;
	private String act_type;
	private String act_text;
	private String notify_id;
	private String dateline;
	private NewsUser userinfo;
	/**
	 * Kept as an unparsed JSONObject, so code that reads act_data looks up its keys itself.
	 */
	private JSONObject act_data;
	
	public String getTouid() {
		return touid;
	}
	public void setTouid(String touid) {
		this.touid = touid;
	}
	public String getAct_type() {
		return act_type;
	}
	public void setAct_type(String act_type) {
		this.act_type = act_type;
	}
	public String getAct_text() {
		return act_text;
	}
	public void setAct_text(String act_text) {
		this.act_text = act_text;
	}
	public String getNotify_id() {
		return notify_id;
	}
	public void setNotify_id(String notify_id) {
		this.notify_id = notify_id;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public NewsUser getUserinfo() {
		return userinfo;
	}
	public void setUserinfo(NewsUser userinfo) {
		this.userinfo = userinfo;
	}
	public JSONObject getAct_data() {
		return act_data;
	}
	public void setAct_data(JSONObject act_data) {
		this.act_data = act_data;
	}
	/**
	 * This is the only declared constructor, so there is no no-argument form and every notice must
	 * be built from all seven values at once. The leading Strings are positional, and swapping two
	 * of them causes no compile error.
	 */
	public NewsNotice(String touid, String act_type, String act_text,
			String notify_id, String dateline, NewsUser userinfo,
			JSONObject act_data) {
		super();
		this.touid = touid;
		this.act_type = act_type;
		this.act_text = act_text;
		this.notify_id = notify_id;
		this.dateline = dateline;
		this.userinfo = userinfo;
		this.act_data = act_data;
	}
}
