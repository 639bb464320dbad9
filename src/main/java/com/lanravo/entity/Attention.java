/*
 * Holds one followed user's profile fields as strings, set by the nine-argument constructor and
 * read through getters. Fans extends it and reuses the same storage.
 */
package com.lanravo.entity;

public class Attention extends BaseEntity {

	private String uid;
	private String username;
	private String face;
	/**
	 * face200 is stored but has no getter in this class.
	 */
	private String face200;
	private String city;
	private String bbbirthday;
	private String bbtype;
	private String distance;
	private String localauth;

	public Attention() {
	}

	/**
	 * Argument order matters: bbbirthday and bbtype come before distance here, while Fans takes
	 * distance right after city and reorders it before calling this.
	 */
	public Attention(String uid, String username, String face, String face200, String city, String bbbirthday, String bbtype, String distance, String localauth) {
		this.uid = uid;
		this.username = username;
		this.face = face;
		this.face200 = face200;
		this.city = city;
		this.bbbirthday = bbbirthday;
		this.bbtype = bbtype;
		this.distance = distance;
		this.localauth = localauth;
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

	public String getDistance() {
		return distance;
	}

	public String getFace() {
		return face;
	}

	public String getLocalauth() {
		return localauth;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}
}
