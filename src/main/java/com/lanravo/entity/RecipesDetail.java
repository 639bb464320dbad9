/*
 * Holds one recipe's detail: id, title, practice, picture, burdening, reason, an isfav flag and a
 * topic_list. It declares only the full constructor, so every instance is built from all eight
 * values at once.
 */
package com.lanravo.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class RecipesDetail {
	private String id;
	private String title;
	private String practice;
	private String picture;
	private String burdening;
	private String reason;
	private String isfav;
	/**
	 * Each topic is a HashMap from String to Object, so readers cast each value to the type they
	 * expect. A wrong cast fails with ClassCastException at run time, not at compile time.
	 */
	private ArrayList<HashMap<String, Object>> topic_list;
	
	public RecipesDetail(String id, String title, String practice,
			String picture, String burdening, String reason, String isfav,
			ArrayList<HashMap<String, Object>> topic_list) {
		super();
		this.id = id;
		this.title = title;
		this.practice = practice;
		this.picture = picture;
		this.burdening = burdening;
		this.reason = reason;
		this.isfav = isfav;
		this.topic_list = topic_list;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPractice() {
		return practice;
	}
	public void setPractice(String practice) {
		this.practice = practice;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getBurdening() {
		return burdening;
	}
	public void setBurdening(String burdening) {
		this.burdening = burdening;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getIsfav() {
		return isfav;
	}
	/**
	 * isfav stays a String, and the setter stores whatever text is passed without any check.
	 */
	public void setIsfav(String isfav) {
		this.isfav = isfav;
	}
	public ArrayList<HashMap<String, Object>> getTopic_list() {
		return topic_list;
	}
	public void setTopic_list(ArrayList<HashMap<String, Object>> topic_list) {
		this.topic_list = topic_list;
	}
	
}
