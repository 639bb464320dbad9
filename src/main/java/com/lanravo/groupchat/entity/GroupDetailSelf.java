package com.lanravo.groupchat.entity;

public class GroupDetailSelf implements java.io.Serializable {

	private String uid;
	private String nickname;
	private String role;
	private String remind_setting;

	public GroupDetailSelf() {
	}

	public GroupDetailSelf(String uid, String nickname, String role, String remind_setting) {
		this.uid = uid;
		this.nickname = nickname;
		this.role = role;
		this.remind_setting = remind_setting;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRemind_setting() {
		return remind_setting;
	}

	public String getRole() {
		return role;
	}
}
