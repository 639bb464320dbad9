package com.lanravo.groupchat.entity;

public class InviteFriends implements java.io.Serializable {

	private String uid;
	private String nickname;
	private String face;

	public InviteFriends() {
	}

	public InviteFriends(String uid, String nickname, String face) {
		this.uid = uid;
		this.nickname = nickname;
		this.face = face;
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
