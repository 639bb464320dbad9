package com.lanravo.entity;

/**
 * Holds one topic's fields as strings, set by the eight-argument constructor, plus two public
 * strings assigned directly.
 */
public class ExpertIntroductionTopic extends BaseEntity {

	private String comments;
	private String uid;
	private String nickname;
	private String face;
	private String preg_desc;
	private String dateline;
	private String title;
	private String id;
	/**
	 * dateline_format and is_solve are public and set by neither constructor, so they stay null
	 * until assigned directly.
	 */
	public String dateline_format;
	public String is_solve;

	public ExpertIntroductionTopic() {
	}

	/**
	 * topicId and topicTitle fill id and title; they come first among the arguments although those
	 * fields are declared last.
	 */
	public ExpertIntroductionTopic(String topicId, String topicTitle, String comments, String uid, String nickname, String face, String preg_desc, String dateline) {
		this.id = topicId;
		this.title = topicTitle;
		this.comments = comments;
		this.uid = uid;
		this.nickname = nickname;
		this.face = face;
		this.preg_desc = preg_desc;
		this.dateline = dateline;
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

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPreg_desc() {
		return preg_desc;
	}

	public String getTitle() {
		return title;
	}

	public String getUid() {
		return uid;
	}
}
