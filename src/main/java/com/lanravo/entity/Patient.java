/*
 * Holds the same twelve String fields as PatienExpListModel but is built in one step through a
 * full constructor instead of setters. That constructor is the only one declared, so new Patient()
 * does not compile. The accessors store and return each field unchanged; the pair for id sits
 * last.
 */
package com.lanravo.entity;

public class Patient {

	private String id;//获取用户发表的病友经验的id
	private String uid;//当前用户的uid
	private String mch_id;
	private String mch_name;
	private String content;//经验文章内容
	/**
	 * good_star_num is kept as a String, like the counts below it, so callers parse it before
	 * comparing or adding.
	 */
	private String good_star_num;
	private String praise_num;//点赞数
	private String dateline;//发表时间
	private String has_addpraise;//是否已点赞
	private String is_my_experience;//是否自己发表的经验
	private String user_face;//发表者头像
	private String user_nick;//发表者昵称
	
	
	
	/**
	 * All twelve parameters are Strings assigned in declaration order, so the argument order at
	 * each call site must match exactly. For example, swapping good_star_num and praise_num
	 * compiles and stores each value in the other's field.
	 */
	public Patient(String id, String uid, String mch_id, String mch_name,
			String content, String good_star_num, String praise_num,
			String dateline, String has_addpraise, String is_my_experience,
			String user_face, String user_nick) {
		// Patient extends nothing, so super() only runs Object's constructor, exactly as the
		// implicit call would.
		super();
		this.id = id;
		this.uid = uid;
		this.mch_id = mch_id;
		this.mch_name = mch_name;
		this.content = content;
		this.good_star_num = good_star_num;
		this.praise_num = praise_num;
		this.dateline = dateline;
		this.has_addpraise = has_addpraise;
		this.is_my_experience = is_my_experience;
		this.user_face = user_face;
		this.user_nick = user_nick;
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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
}
