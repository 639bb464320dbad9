package com.lanravo.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Groups a hot tag's text fields with two lists of row maps, all set together through the
 * constructor.
 */
public class PregHotDetail extends BaseEntity {

	private String id;
	private String tagname;
	private String picture;
	private String description;
	private String isFav;
	private ArrayList<HashMap<String,String>> expList;
	private ArrayList<HashMap<String,Object>> topicList;

	public PregHotDetail() {
	}

	/**
	 * The constructor stores the lists it is given by reference, and the getters return those same
	 * lists, so later changes to them are visible in this object.
	 */
	public PregHotDetail(String id, String tagname, String picture, String description, String isFav, ArrayList<HashMap<String,String>> expList, ArrayList<HashMap<String,Object>> topicList) {
		this.id = id;
		this.tagname = tagname;
		this.picture = picture;
		this.description = description;
		this.isFav = isFav;
		this.expList = expList;
		this.topicList = topicList;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList<HashMap<String,String>> getExpList() {
		return expList;
	}

	public String getIsFav() {
		return isFav;
	}

	public String getPicture() {
		return picture;
	}

	public String getTagname() {
		return tagname;
	}

	/**
	 * Returns topicList even though the getter is named getTopic; its rows map keys to Object
	 * values, unlike the String-only expList.
	 */
	public ArrayList<HashMap<String,Object>> getTopic() {
		return topicList;
	}
}
