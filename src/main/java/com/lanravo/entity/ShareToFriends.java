/*
 * Holds a user's sharing profile as eight text fields, set once by its single constructor and
 * changed later only through setters. Unlike the search entities, it extends nothing but Object.
 */
package com.lanravo.entity;

public class ShareToFriends {
	private String  uid = null;//	用户ID	
	private String  face = null;//	用户头像	
	private String  scores  = null;//	预产期	
	private String  lv  = null;//	等级信息	
	private String  lvicon  = null;//	升级图标	
	private String  bbtype  = null;//	宝宝类型	
	private String  nickname  = null;//	昵称	
	
	/**
	 * bbbirthday is passed last. Because this is the only declared constructor, Java adds no
	 * no-argument one, so every instance needs all eight values.
	 */
	public ShareToFriends(String uid, String face, String scores, String lv,
                          String lvicon, String bbtype, String nickname, String bbbirthday) {
		super();
		this.uid = uid;
		this.face = face;
		this.scores = scores;
		this.lv = lv;
		this.lvicon = lvicon;
		this.bbtype = bbtype;
		this.nickname = nickname;
		this.bbbirthday = bbbirthday;
	}
	/**
	 * Declared after the constructor, but its null initializer runs before the constructor body,
	 * so the value assigned there is not overwritten.
	 */
	private String  bbbirthday  = null;//	生日	
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public String getScores() {
		return scores;
	}
	public void setScores(String scores) {
		this.scores = scores;
	}
	public String getLv() {
		return lv;
	}
	public void setLv(String lv) {
		this.lv = lv;
	}
	public String getLvicon() {
		return lvicon;
	}
	public void setLvicon(String lvicon) {
		this.lvicon = lvicon;
	}
	public String getBbtype() {
		return bbtype;
	}
	public void setBbtype(String bbtype) {
		this.bbtype = bbtype;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getBbbirthday() {
		return bbbirthday;
	}
	public void setBbbirthday(String bbbirthday) {
		this.bbbirthday = bbbirthday;
	}
	
}
