package com.lanravo.entity;

/**
 * Holds one user topic as eight strings, set through the constructor and only read afterwards.
 */
public class UserTopic extends BaseEntity {

	private String title;
	private String dateline;
	private String face;
	private String nickname;
	private String comments;
	private String localauth;
	private String uid;
	private String tid;

	public UserTopic() {
	}

	/**
	 * thread_id becomes tid and thread_uid becomes uid. The argument order (thread_id, title,
	 * dateline, thread_uid, face, nickname, comments, localauth) differs from the field order, so
	 * callers must follow this list.
	 */
	public UserTopic(String thread_id, String title, String dateline, String thread_uid, String face, String nickname, String comments, String localauth) {
		this.tid = thread_id;
		this.title = title;
		this.dateline = dateline;
		this.uid = thread_uid;
		this.face = face;
		this.nickname = nickname;
		this.comments = comments;
		this.localauth = localauth;
	}

	public String getComments() {
		return comments;
	}

	public String getDateline() {
		return dateline;
	}

	public String getFace() {
		return face;
	}

	public String getLocalauth() {
		return localauth;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public String getUid() {
		return uid;
	}
}
