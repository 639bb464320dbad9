package com.lanravo.entity;

/**
 * Holds one score entry as four strings from the constructor; score stays text, so summing entries
 * needs parsing, and desc and dateline are returned as given.
 */
public class ScoreDetail extends BaseEntity {

	private String score_id;
	private String score;
	private String desc;
	private String dateline;

	public ScoreDetail() {
	}

	public ScoreDetail(String score_id, String score, String desc, String dateline) {
		this.score_id = score_id;
		this.score = score;
		this.desc = desc;
		this.dateline = dateline;
	}

	public String getDateline() {
		return dateline;
	}

	public String getDesc() {
		return desc;
	}

	public String getScore() {
		return score;
	}
}
