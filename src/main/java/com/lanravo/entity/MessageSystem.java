/*
 * Holds title, dateline, content and unread strings with plain getters and setters; unlike
 * MessageGroup it has no gid or face.
 */
package com.lanravo.entity;

/**
 * 消息列表中的系统消息会话
 */
public class MessageSystem extends BaseEntity {

	private String title;
	private String dateline;
	private String content;
	/**
	 * Null until set; callers must parse it before using it as a number.
	 */
	private String unread;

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
