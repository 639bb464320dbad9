package com.lanravo.entity;

/**
 * Holds one participant record for a task as six strings, all set through the constructor; only
 * face and uid are readable here.
 */
public class TaskDetailUserInfo extends BaseEntity {

	private String id;
	private String uid;
	private String conid;
	private String dateline;
	private String nickname;
	private String face;

	public TaskDetailUserInfo() {
	}

	public TaskDetailUserInfo(String id, String uid, String conid, String dateline, String nickname, String face) {
		this.id = id;
		this.uid = uid;
		this.conid = conid;
		this.dateline = dateline;
		this.nickname = nickname;
		this.face = face;
	}

	public String getFace() {
		return face;
	}

	public String getUid() {
		return uid;
	}
}
