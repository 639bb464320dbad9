/*
 * Holds one task's details as plain text fields, plus a list of topic maps and a list of
 * participant entries, with a getter and setter for most fields. Nothing is computed or checked
 * here: counts such as joins are stored as the String they were given. The two lists are kept as
 * the very references passed in, so changes a caller makes to them show through the getters.
 */
package com.lanravo.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**任务详情实体类**/
public class TaskDetail extends BaseEntity {

	private String taskId;//任务id
	private String title ;//任务标题
	private String content; //任务内容
	private String joins ;//参与人数
	private String status ;//状态
	/**
	 * Each topic is an untyped key/value map, so callers must know its keys and cast the Object
	 * values themselves.
	 */
	private ArrayList<HashMap<String, Object>> topic ;
	private String  derection;//内容提示
	private String week_id;//周任务对应id
	private String week;//周数
	private ArrayList<TaskDetailUserInfo> userList;

	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getJoins() {
		return joins;
	}
	public void setJoins(String joins) {
		this.joins = joins;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<HashMap<String, Object>> getTopic() {
		return topic;
	}
	public void setTopic(ArrayList<HashMap<String, Object>> topic) {
		this.topic = topic;
	}
	public String getDerection() {
		return derection;
	}
	public void setDerection(String derection) {
		this.derection = derection;
	}

	public ArrayList<TaskDetailUserInfo> getUserList() {
		return userList;
	}
	public void setUserList(ArrayList<TaskDetailUserInfo> userList) {
		this.userList = userList;
	}

	/**
	 * Leaves every field declared here null until the setters are called.
	 */
	public TaskDetail() {
	}


	/**
	 * Stores each argument exactly as given, with no null checks and no copy of either list.
	 */
	public TaskDetail(String taskId, String title, String content, String joins,
			String status, ArrayList<HashMap<String, Object>> topic,
			String derection, String week_id, String week,
			ArrayList<TaskDetailUserInfo> userList) {

		this.taskId = taskId;
		this.title = title;
		this.content = content;
		this.joins = joins;
		this.status = status;
		this.topic = topic;
		this.derection = derection;
		this.week_id = week_id;
		this.week = week;
		this.userList = userList;
	}
	public String getWeek_id() {
		return week_id;
	}
	public void setWeek_id(String week_id) {
		this.week_id = week_id;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}


}
