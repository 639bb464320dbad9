/*
 * Plain holder for one listed experience entry, with every value, including counts and yes/no
 * flags, stored as a String. No constructor is declared, so instances come from the implicit
 * no-argument one with all fields null and are filled through the setters.
 */
package com.lanravo.entity;

public class PatienExpListModel {
	private String id;
	private String uid;
	private String mch_id;
	private String mch_name;
	private String content;
	/**
	 * good_star_num and praise_num look numeric but are Strings. A caller doing arithmetic must
	 * parse them and handle null or non-numeric text itself.
	 */
	private String good_star_num;
	private String praise_num;
	private String dateline;
	/**
	 * has_addpraise and is_my_experience are also Strings, so whether a value means yes depends on
	 * the exact text the caller compares it against.
	 */
	private String has_addpraise;
	private String is_my_experience;
	private String user_face;
	private String user_nick;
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
	public String getMch_name() {
		return mch_name;
	}
	public void setMch_name(String mch_name) {
		this.mch_name = mch_name;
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
	public String getHas_addpraise() {
		return has_addpraise;
	}
	public void setHas_addpraise(String has_addpraise) {
		this.has_addpraise = has_addpraise;
	}
	public String getIs_my_experience() {
		return is_my_experience;
	}
	public void setIs_my_experience(String is_my_experience) {
		this.is_my_experience = is_my_experience;
	}
	public String getUser_face() {
		return user_face;
	}
	public void setUser_face(String user_face) {
		this.user_face = user_face;
	}
	public String getUser_nick() {
		return user_nick;
	}
	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}
	
}
