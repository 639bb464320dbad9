/*
 * Describes one topic row with twenty-two string fields. The 21-argument constructor fills every
 * field except preimage, which only setPreimage assigns.
 */
package com.lanravo.entity;

public class TopicList extends BaseEntity {

	private String tid;
	private String pid;
	private String title;
	private String dateline;
	private String favorites;
	private String comments;
	private String thumb;
	private String picture;
	private String choice;
	private String uid;
	private String username;
	private String nickname;
	private String face;
	private String bbtype;
	private String bbbirthday;
	private String unread;
	private String isfav;
	private String authtype;
	private String bbgender;
	private String istop;
	private String usertype;
	private String preimage;

	public TopicList() {
	}

	/**
	 * Every argument is a string, so they must follow exactly the declared order, from tid to
	 * usertype; a swapped pair compiles silently.
	 */
	public TopicList(String tid, String pid, String title, String dateline, String favorites, String comments, String thumb, String picture, String choice, String uid, String username, String nickname, String face, String bbtype, String bbbirthday, String unread, String isfav, String authtype, String bbgender, String istop, String usertype) {
		this.tid = tid;
		this.pid = pid;
		this.title = title;
		this.dateline = dateline;
		this.favorites = favorites;
		this.comments = comments;
		this.thumb = thumb;
		this.picture = picture;
		this.choice = choice;
		this.uid = uid;
		this.username = username;
		this.nickname = nickname;
		this.face = face;
		this.bbtype = bbtype;
		this.bbbirthday = bbbirthday;
		this.unread = unread;
		this.isfav = isfav;
		this.authtype = authtype;
		this.bbgender = bbgender;
		this.istop = istop;
		this.usertype = usertype;
	}

	public String getAuthtype() {
		return authtype;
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

	public String getNickname() {
		return nickname;
	}

	/**
	 * Stays null after either constructor until setPreimage is called.
	 */
	public String getPreimage() {
		return preimage;
	}

	public String getThumb() {
		return thumb;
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

	/**
	 * The only setter, so preimage is the one field that can change after construction.
	 */
	public void setPreimage(String preimage) {
		this.preimage = preimage;
	}
}
