package com.lanravo.groupchat.entity;

public class GroupDetailModerator implements java.io.Serializable {

	private String uid;
	private String face;
	private String nickname;

	public GroupDetailModerator() {
	}

	public GroupDetailModerator(String uid, String face, String nickname) {
		this.uid = uid;
		this.face = face;
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}
}
