/*
 * Holds nine strings set by the nine-argument constructor and read through getters; the default
 * constructor leaves them null.
 */
package com.lanravo.entity;

public class ExpertIntroductionList extends BaseEntity {

	private String id;
	private String time_desc;
	private String title;
	private String content;
	/**
	 * eid and truename are stored but have no getter here.
	 */
	private String eid;
	private String picture;
	private String truename;
	private String week_tips;
	private String preg_date;

	public ExpertIntroductionList() {
	}

	/**
	 * Parameters match the field order, so a positional call must pass them in that sequence.
	 */
	public ExpertIntroductionList(String id, String time_desc, String title, String content, String eid, String picture, String truename, String week_tips, String preg_date) {
		this.id = id;
		this.time_desc = time_desc;
		this.title = title;
		this.content = content;
		this.eid = eid;
		this.picture = picture;
		this.truename = truename;
		this.week_tips = week_tips;
		this.preg_date = preg_date;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getPicture() {
		return picture;
	}

	public String getPreg_date() {
		return preg_date;
	}

	public String getTime_desc() {
		return time_desc;
	}

	public String getTitle() {
		return title;
	}

	public String getWeek_tips() {
		return week_tips;
	}
}
