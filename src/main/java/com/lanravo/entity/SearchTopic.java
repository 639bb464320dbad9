/*
 * Represents one topic row in search results as twelve text fields. It is built empty and filled
 * by setters, or built all at once through the twelve-argument constructor; it extends BaseEntity
 * and has no logic. Flags, counts and ids are all stored as Strings, so readers must parse or
 * compare the text themselves.
 */
package com.lanravo.entity;

import com.lanravo.entity.BaseEntity;

public class SearchTopic extends BaseEntity{
	private String uid;//uid	number	
	private String nickname;//nickname	string
	private String face;//face	string
	private String tid;//tid	number	
	private String title;//title	string
	private String thumb;
	private String comments;//comments	number	63
	private String bbbirthday;//bbbirthday	number	合并月龄用
	private String dateline;//dateline	string	5-20
	/**
	 * Labelled boolean in its comment but typed String, as is choice below, so testing for true
	 * means comparing the text rather than reading a primitive.
	 */
	private String recom;//recom	boolean	
	private String choice;//choice	boolean	
	private String localauth;//	认证标识 1  2  3
	
	/**
	 * The accessors for localauth come first here, yet its constructor argument is the last one.
	 */
	public String getLocalauth() {
		return localauth;
	}
	public void setLocalauth(String localauth) {
		this.localauth = localauth;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getBbbirthday() {
		return bbbirthday;
	}
	public void setBbbirthday(String bbbirthday) {
		this.bbbirthday = bbbirthday;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public String getRecom() {
		return recom;
	}
	public void setRecom(String recom) {
		this.recom = recom;
	}
	public String getChoice() {
		return choice;
	}
	public void setChoice(String choice) {
		this.choice = choice;
	}
	public SearchTopic() {
		super();
	}
	/**
	 * Argument order follows field declaration order, with localauth last. All parameters are
	 * Strings, so a misplaced argument still compiles and lands in the wrong field.
	 */
	public SearchTopic(String uid, String nickname, String face, String tid,
			String title, String thumb, String comments, String bbbirthday,
			String dateline, String recom, String choice, String localauth) {
		super();
		this.uid = uid;
		this.nickname = nickname;
		this.face = face;
		this.tid = tid;
		this.title = title;
		this.thumb = thumb;
		this.comments = comments;
		this.bbbirthday = bbbirthday;
		this.dateline = dateline;
		this.recom = recom;
		this.choice = choice;
		this.localauth = localauth;
	}
	
}
