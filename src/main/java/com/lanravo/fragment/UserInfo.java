/*
 * Holds a user's uid, nickname, face, scores, lv, regclient and goldcoin, all as strings, with a
 * getter and a setter for each field. Every field starts as an empty string, but the constructor
 * overwrites all seven with whatever it is given, null included.
 */
package com.lanravo.fragment;

/**用户积分设置实体**/
public class UserInfo {
	private String uid = "";
	private String nickname= "";
	private String face= "";
	private String scores= "";
	private String lv= "";
	private String regclient= "";
	private String goldcoin= "";

	/**
	 * Values are stored exactly as passed, without parsing or checks, so scores, lv and goldcoin
	 * stay text.
	 */
	public UserInfo(String uid, String nickname, String face, String scores,
			String lv, String regclient, String goldcoin) {
		super();
		this.uid = uid;
		this.nickname = nickname;
		this.face = face;
		this.scores = scores;
		this.lv = lv;
		this.regclient = regclient;
		this.goldcoin = goldcoin;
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

	public String getRegclient() {
		return regclient;
	}

	public void setRegclient(String regclient) {
		this.regclient = regclient;
	}

	public String getGoldcoin() {
		return goldcoin;
	}

	public void setGoldcoin(String goldcoin) {
		this.goldcoin = goldcoin;
	}
	
}
