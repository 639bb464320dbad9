/*
 * Holds one attention entry (act_type, act_text, from, dateline, doing_id and a NewsUser) and also
 * the page-level values for a list of such entries (data_total, dataObject, attentionList). One
 * instance can therefore serve as a single item or as a container of items. Values go in through
 * the constructors or setters and come back unchanged through the getters; nothing here parses or
 * validates.
 */
package com.lanravo.entity;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewsAttention extends BaseEntity {
	private String act_type;
	private String act_text;
	private String from;
	private String dateline;
	private String doing_id;
	private NewsUser userinfo;
	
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
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public String getDoing_id() {
		return doing_id;
	}
	public void setDoing_id(String doing_id) {
		this.doing_id = doing_id;
	}
	public NewsUser getUserinfo() {
		return userinfo;
	}
	public void setUserinfo(NewsUser userinfo) {
		this.userinfo = userinfo;
	}
	/**
	 * The no-argument constructor leaves every String, userinfo, dataObject and attentionList
	 * null, and data_total at 0, until the setters fill them.
	 */
	public NewsAttention() {
	}
	
	private int data_total;
	private JSONObject dataObject;
	/**
	 * Holds items of this same type. The setter and getter pass the list reference straight
	 * through, so changes a caller makes to the returned list show up in this object.
	 */
	private ArrayList<NewsAttention> attentionList;
	
	public int getData_total() {
		return data_total;
	}

	public void setData_total(int data_total) {
		this.data_total = data_total;
	}

	public JSONObject getDataObject() {
		return dataObject;
	}

	public void setDataObject(JSONObject dataObject) {
		this.dataObject = dataObject;
	}

	public ArrayList<NewsAttention> getAttentionList() {
		return attentionList;
	}

	public void setAttentionList(ArrayList<NewsAttention> attentionList) {
		this.attentionList = attentionList;
	}

	
	/**
	 * Assigns all nine fields in declaration order. The five leading parameters are all Strings,
	 * so swapping two of them still compiles and puts the values in the wrong fields.
	 */
	public NewsAttention(String act_type, String act_text, String from,
			String dateline, String doing_id, NewsUser userinfo, int data_total,
			JSONObject dataObject, ArrayList<NewsAttention> attentionList) {
		super();
		this.act_type = act_type;
		this.act_text = act_text;
		this.from = from;
		this.dateline = dateline;
		this.doing_id = doing_id;
		this.userinfo = userinfo;
		this.data_total = data_total;
		this.dataObject = dataObject;
		this.attentionList = attentionList;
	}
}
