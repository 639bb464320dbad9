/*
 * Holds one user entry from search results as seven text fields. They are set by setters after the
 * no-argument constructor, or all at once by the full constructor; the class extends BaseEntity
 * and adds nothing but accessors.
 */
package com.lanravo.entity;

import com.lanravo.entity.BaseEntity;

public class SearchUser extends BaseEntity{
	private String uid;//uid	number
	private String nickname;//nickname	string	
	private String face;//face	string
	/**
	 * A numeric sample value held as text; parse it before any arithmetic or ordering.
	 */
	private String bbbirthday;//bbbirthday	number	20120820
	private String city;//city	string	重庆市
	private String bbtype;//bbtype	string	女
	private String localauth;//	认证标识 1  2  3
	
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
	public String getBbbirthday() {
		return bbbirthday;
	}
	public void setBbbirthday(String bbbirthday) {
		this.bbbirthday = bbbirthday;
	}
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	
	public String getBbtype() {
		return bbtype;
	}
	public void setBbtype(String bbtype) {
		this.bbtype = bbtype;
	}
	
	public SearchUser() {
		super();
	}
	/**
	 * Parameters follow field order except localauth, which is declared first but passed last.
	 * Every parameter is a String, so a swapped pair compiles silently.
	 */
	public SearchUser(String uid, String nickname, String face,
			String bbbirthday, String city, String bbtype, String localauth) {
		super();
		this.uid = uid;
		this.nickname = nickname;
		this.face = face;
		this.bbbirthday = bbbirthday;
		this.city = city;
		this.bbtype = bbtype;
		this.localauth = localauth;
	}
	
}
