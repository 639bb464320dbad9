/*
 * Holds one member's profile as seven strings, given to the constructor in field order and read
 * through getters.
 */
package com.lanravo.entity;

public class BangMember extends BaseEntity {

	private String uid;
	private String nickname;
	private String face;
	private String city;
	private String bbtype;
	private String bbbirthday;
	private String authtype;

	public BangMember() {
	}

	/**
	 * bbtype comes before bbbirthday here, the reverse of Attention's parameter order, so
	 * positional calls must follow this signature.
	 */
	public BangMember(String uid, String nickname, String face, String city, String bbtype, String bbbirthday, String authtype) {
		this.uid = uid;
		this.nickname = nickname;
		this.face = face;
		this.city = city;
		this.bbtype = bbtype;
		this.bbbirthday = bbbirthday;
		this.authtype = authtype;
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
