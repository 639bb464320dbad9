package com.lanravo.entity;

public class PregCheckTimeList extends BaseEntity {

	private String early_id;
	private String early_week;
	private String early_project;
	private String early_content;
	private String early_week_name;
	private String week_name;
	private String project;
	private String content;
	private String cid;

	public PregCheckTimeList() {
	}

	public PregCheckTimeList(String early_id, String early_week, String early_project, String early_content, String early_week_name) {
		this.early_id = early_id;
		this.early_week = early_week;
		this.early_project = early_project;
		this.early_content = early_content;
		this.early_week_name = early_week_name;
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
