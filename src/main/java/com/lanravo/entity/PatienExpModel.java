/*
 * Holds the first seven String fields of PatienExpListModel, without mch_name, the two flags or
 * the author's face and nickname. Only the implicit no-argument constructor exists, so every field
 * starts null until its setter runs.
 */
package com.lanravo.entity;

public class PatienExpModel {
	private String  id;//获取用户发表的病友经验的id
	private String uid;//当前用户的uid
	private String mch_id;
	private String content;//经验文章内容
	/**
	 * good_star_num is a String like praise_num, so any count arithmetic needs the caller to parse
	 * it first.
	 */
	private String good_star_num;
	private String praise_num;//点赞数
	private String dateline;//发表时间
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getMch_id() {
		return mch_id;
	}
	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getGood_star_num() {
		return good_star_num;
	}
	public void setGood_star_num(String good_star_num) {
		this.good_star_num = good_star_num;
	}
	public String getPraise_num() {
		return praise_num;
	}
	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	
}
