/*
 * Holds a user's uid, nickname, face and authtype, set by the four-argument constructor in that
 * order and read through getters; the default constructor leaves all four null.
 */
package com.lanravo.entity;

public class NewsUser extends BaseEntity {

	private String uid;
	private String nickname;
	private String face;
	private String authtype;

	public NewsUser() {
	}

	public NewsUser(String uid, String nickname, String face, String authtype) {
		this.uid = uid;
		this.nickname = nickname;
		this.face = face;
		this.authtype = authtype;
	}

	public String getAuthtype() {
		return authtype;
	}

	public String getFace() {
		return face;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUid() {
		return uid;
	}
}
