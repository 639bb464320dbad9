/*
 * Holds one shared experience as eleven strings, all set through the positional constructor. Only
 * the like state can change afterwards, through setIs_like and setLike_num.
 */
package com.lanravo.entity;

public class PregExperience extends BaseEntity {

	private String experience_id;
	private String tagid;
	private String content;
	private String like_num;
	private String dateline;
	private String nickname;
	private String face;
	private String is_myself;
	private String is_like;
	private String uid;
	private String localauth;

	public PregExperience() {
	}

	/**
	 * All eleven arguments are strings, so swapping two compiles silently; they must follow the
	 * declared order, ending with uid and localauth.
	 */
	public PregExperience(String experience_id, String tagid, String content, String like_num, String dateline, String nickname, String face, String is_myself, String is_like, String uid, String localauth) {
		this.experience_id = experience_id;
		this.tagid = tagid;
		this.content = content;
		this.like_num = like_num;
		this.dateline = dateline;
		this.nickname = nickname;
		this.face = face;
		this.is_myself = is_myself;
		this.is_like = is_like;
		this.uid = uid;
		this.localauth = localauth;
	}

	public String getContent() {
		return content;
	}

	public String getDateline() {
		return dateline;
	}

	public String getExperience_id() {
		return experience_id;
	}

	public String getFace() {
		return face;
	}

	public String getIs_like() {
		return is_like;
	}

	public String getIs_myself() {
		return is_myself;
	}

	public String getLike_num() {
		return like_num;
	}

	public String getLocalauth() {
		return localauth;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Both like fields stay text, so a caller that changes the count must also write it back as a
	 * string.
	 */
	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}
}
