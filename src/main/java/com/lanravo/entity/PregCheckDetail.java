/*
 * Holds one check item's detail: cid, the project name, content, a note, the week name and count,
 * and two lists of string maps named lx_item and dq_item. Values pass through the constructors and
 * accessors unchanged; there is both a full constructor and an empty one.
 */
package com.lanravo.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class PregCheckDetail extends BaseEntity {
	
	private String cid;
	private String project;
	private String content ;
	private String note;
	private String week_name;
	/**
	 * week_count is a String, so ordering weeks needs parsing first. Compared as text, "10" sorts
	 * before "9".
	 */
	private String week_count;
	/**
	 * Each element is a String-to-String HashMap whose keys this class does not fix, so readers
	 * must know them from the code that fills the list. The same holds for dq_item.
	 */
	private ArrayList<HashMap<String, String>> lx_item;
	private ArrayList<HashMap<String, String>> dq_item;
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getWeek_name() {
		return week_name;
	}
	public void setWeek_name(String week_name) {
		this.week_name = week_name;
	}
	public String getWeek_count() {
		return week_count;
	}
	public void setWeek_count(String week_count) {
		this.week_count = week_count;
	}
	public ArrayList<HashMap<String, String>> getLx_item() {
		return lx_item;
	}
	public void setLx_item(ArrayList<HashMap<String, String>> lx_item) {
		this.lx_item = lx_item;
	}
	public ArrayList<HashMap<String, String>> getDq_item() {
		return dq_item;
	}
	public void setDq_item(ArrayList<HashMap<String, String>> dq_item) {
		this.dq_item = dq_item;
	}
	
	public PregCheckDetail(String cid, String project, String content,
			String note, String week_name, String week_count,
			ArrayList<HashMap<String, String>> lx_item,
			ArrayList<HashMap<String, String>> dq_item) {
		super();
		this.cid = cid;
		this.project = project;
		this.content = content;
		this.note = note;
		this.week_name = week_name;
		this.week_count = week_count;
		this.lx_item = lx_item;
		this.dq_item = dq_item;
	}
	
	/**
	 * Leaves both lists null, so code that iterates lx_item or dq_item on such an instance checks
	 * for null first.
	 */
	public PregCheckDetail() {
		
	}	
}
