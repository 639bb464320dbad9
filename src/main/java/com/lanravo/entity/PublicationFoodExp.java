package com.lanravo.entity;

/**
 * Holds one published food experience as strings, all set through the positional constructor and
 * only read afterwards.
 */
public class PublicationFoodExp extends BaseEntity {

	private String uid;
	private String fid;
	private String fname;
	private String content;
	private String dateline;
	private String nickname;
	private String face;
	private String localauth;
	private String experience_id;

	public PublicationFoodExp() {
	}

	/**
	 * experienceId comes first even though its field is declared last, and the final isLocal
	 * argument is stored as localauth; all nine arguments are strings, so their order must match
	 * exactly.
	 */
	public PublicationFoodExp(String experienceId, String uid, String fid, String fname, String content, String dateline, String nickname, String face, String isLocal) {
		this.experience_id = experienceId;
		this.uid = uid;
		this.fid = fid;
		this.fname = fname;
		this.content = content;
		this.dateline = dateline;
		this.nickname = nickname;
		this.face = face;
		this.localauth = isLocal;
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

	public String getFid() {
		return fid;
	}

	public String getFname() {
		return fname;
	}

	public String getLocalauth() {
		return localauth;
	}

	public String getNickname() {
		return nickname;
	}
}
