/*
 * Holds one quoted reply as ten text fields. It is created empty for setter-based filling or
 * through a nine-argument constructor; it extends BaseEntity and has no logic.
 */
package com.lanravo.entity;

import com.lanravo.entity.BaseEntity;

public class TopicQuote extends BaseEntity{
	private String qid;//qid	number	49743623
	private String dateline;//dateline	string	05-20
	private String content;//content	string	nininininininininininini    文本
	private String uid;//uid	number
	private String nickname;//nickname	string
	private String face;//face	string
	private String bbtype;//bbtype	number	
	/**
	 * A numeric sample held as text; parse it before comparing or doing arithmetic, and expect
	 * null when it was never set.
	 */
	private String bbbirthday;//bbbirthday	number	exp：例如 20090520
	private String floor;//主楼层数
	/**
	 * Set only through setFloorimage; neither constructor assigns it, so otherwise it stays null.
	 */
	private String floorimage;//被引用主楼层图片地址
	
	public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public String getBbtype() {
		return bbtype;
	}
	public void setBbtype(String bbtype) {
		this.bbtype = bbtype;
	}
	public String getBbbirthday() {
		return bbbirthday;
	}
	public void setBbbirthday(String bbbirthday) {
		this.bbbirthday = bbbirthday;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getFloorimage() {
		return floorimage;
	}
	public void setFloorimage(String floorimage) {
		this.floorimage = floorimage;
	}
	/**
	 * Takes every field except floorimage, in declaration order. All parameters are Strings, so a
	 * swapped pair such as uid and qid compiles silently.
	 */
	public TopicQuote(String qid, String dateline, String content, String uid,
			String nickname, String face, String bbtype, String bbbirthday,
			String floor) {
		super();
		this.qid = qid;
		this.dateline = dateline;
		this.content = content;
		this.uid = uid;
		this.nickname = nickname;
		this.face = face;
		this.bbtype = bbtype;
		this.bbbirthday = bbbirthday;
		this.floor = floor;
	}
	/**
	 * All ten fields start null.
	 */
	public TopicQuote() {
		super();
	}
	
}
