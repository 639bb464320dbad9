/*
 * Holds one topic comment in nineteen fields, each read through a getter and none assigned by any
 * member of this class. Until they are filled from elsewhere, strings, attr and quote read as
 * null, and height and width read as 0.
 */
package com.lanravo.entity;

import org.json.JSONArray;
public class TopicComment extends BaseEntity {

	private String face;
	private String uid;
	private String city;
	private String authtype;
	private String picture;
	private String id;
	private String floornum;
	private String likenum;
	private String typeid;
	/**
	 * height and width are the only numeric fields; floornum and likenum stay strings.
	 */
	private int height;
	private int width;
	/**
	 * getAttr returns this same org.json JSONArray, so a caller that edits it changes this
	 * comment's data.
	 */
	private JSONArray attr;
	private String nickname;
	private String floorimage;
	private String bbtype;
	private String bbbirthday;
	private String content;
	private String dateline;
	/**
	 * Nested TopicQuote object; it reads as null when none was filled in.
	 */
	private TopicQuote quote;

	public TopicComment() {
	}

	public JSONArray getAttr() {
		return attr;
	}

	public String getAuthtype() {
		return authtype;
	}

	public String getBbbirthday() {
		return bbbirthday;
	}

	public String getBbtype() {
		return bbtype;
	}

	public String getCity() {
		return city;
	}

	public String getContent() {
		return content;
	}

	public String getDateline() {
		return dateline;
	}

	public String getFace() {
		return face;
	}

	public String getFloorimage() {
		return floorimage;
	}

	public String getFloornum() {
		return floornum;
	}

	public int getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public String getLikenum() {
		return likenum;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPicture() {
		return picture;
	}

	public TopicQuote getQuote() {
		return quote;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getUid() {
		return uid;
	}

	public int getWidth() {
		return width;
	}
}
