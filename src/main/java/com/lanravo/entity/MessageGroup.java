/*
 * Holds a group conversation's gid, title, dateline, face, content and unread as strings, each
 * with a getter and setter and no other logic.
 */
package com.lanravo.entity;

/**
 * 消息列表中的群聊会话
 */
public class MessageGroup extends BaseEntity {

	private String gid;
	private String title;
	/**
	 * dateline is stored as given, with no formatting here.
	 */
	private String dateline;
	private String face;
	private String content;
	/**
	 * unread is a string, so counting or comparing it needs parsing, and it is null until set.
	 */
	private String unread;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUnread() {
		return unread;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}

}
