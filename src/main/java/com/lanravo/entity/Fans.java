package com.lanravo.entity;

public class Fans extends BaseEntity {

	private String uid;
	private String username;
	private String face;
	private String face200;
	private String city;
	private String distance;
	private String bbbirthday;
	private String bbtype;
	private String localauth;

	public Fans() {
	}

	public Fans(String uid, String username, String face, String face200, String city, String distance, String bbbirthday, String bbtype, String localauth) {
		this.uid = uid;
		this.username = username;
		this.face = face;
		this.face200 = face200;
		this.city = city;
		this.distance = distance;
		this.bbbirthday = bbbirthday;
		this.bbtype = bbtype;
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
