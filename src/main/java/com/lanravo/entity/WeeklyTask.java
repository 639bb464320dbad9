package com.lanravo.entity;

/**
 * Holds one weekly task as six strings from the constructor; joins and is_do are text, so counts
 * and flags need parsing before use.
 */
public class WeeklyTask extends BaseEntity {

	private String id;
	private String title;
	private String task_id;
	private String type;
	private String joins;
	private String is_do;

	public WeeklyTask() {
	}

	/**
	 * Argument order is id, title, task_id, type, joins, is_do.
	 */
	public WeeklyTask(String id, String title, String task_id, String type, String joins, String is_do) {
		this.id = id;
		this.title = title;
		this.task_id = task_id;
		this.type = type;
		this.joins = joins;
		this.is_do = is_do;
	}

	public String getIs_do() {
		return is_do;
	}

	public String getJoins() {
		return joins;
	}

	public String getTask_id() {
		return task_id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
