package com.lanravo.entity;

/**
 * Holds one published pregnancy experience as strings, all set through the constructor; the fields
 * are camelCase while some getters use lowercase names.
 */
public class PublicationPregExp extends BaseEntity {

	private String userId;
	private String tagId;
	private String tagName;
	private String content;
	private String dateline;
	private String nickname;
	private String face;
	private String localAuth;
	private String experience_id;

	public PublicationPregExp() {
	}

	/**
	 * experienceId comes first and the eight remaining arguments follow the field order; every
	 * argument is a string, so a swapped pair compiles unnoticed.
	 */
	public PublicationPregExp(String experienceId, String userId, String tagId, String tagName, String content, String dateline, String nickname, String face, String localAuth) {
		this.experience_id = experienceId;
		this.userId = userId;
		this.tagId = tagId;
		this.tagName = tagName;
		this.content = content;
		this.dateline = dateline;
		this.nickname = nickname;
		this.face = face;
		this.localAuth = localAuth;
	}

	public String getContent() {
		return content;
	}

	public String getDateline() {
		return dateline;
	}

	public String getExperience_id() {
		return experience_id;
	}

	public String getFace() {
		return face;
	}

	/**
	 * Reads localAuth; getTagid and getTagname likewise return tagId and tagName despite the
	 * different case.
	 */
	public String getLocalauth() {
		return localAuth;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTagid() {
		return tagId;
	}

	public String getTagname() {
		return tagName;
	}
}
