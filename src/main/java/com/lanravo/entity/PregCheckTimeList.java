/*
 * Holds one row of a check timetable as strings, set only through the positional constructor and
 * read through getters.
 */
package com.lanravo.entity;

public class PregCheckTimeList extends BaseEntity {

	private String week;
	private String week_name;
	private String project;
	private String content;
	private String cid;

	public PregCheckTimeList() {
	}

	/**
	 * Takes its arguments in the order id, week, project, content, week name and stores them in
	 * cid, week, project, content and week_name, so the last argument is the week name.
	 */
	public PregCheckTimeList(String early_id, String early_week, String early_project, String early_content, String early_week_name) {
		this.cid = early_id;
		this.week = early_week;
		this.project = early_project;
		this.content = early_content;
		this.week_name = early_week_name;
	}

	public String getCid() {
		return cid;
	}

	public String getContent() {
		return content;
	}

	public String getProject() {
		return project;
	}

	public String getWeek_name() {
		return week_name;
	}
}
