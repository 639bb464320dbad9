/*
 * Holds the five strings given to the constructor in field order and read through getters.
 */
package com.lanravo.entity;

public class CollectionPregHot extends BaseEntity {

	private String favid;
	private String tagname;
	private String title;
	/**
	 * face is stored but has no getter here.
	 */
	private String face;
	private String picture;

	public CollectionPregHot() {
	}

	public CollectionPregHot(String favid, String tagname, String title, String face, String picture) {
		this.favid = favid;
		this.tagname = tagname;
		this.title = title;
		this.face = face;
		this.picture = picture;
	}

	public String getFavid() {
		return favid;
	}

	public String getPicture() {
		return picture;
	}

	public String getTagname() {
		return tagname;
	}

	public String getTitle() {
		return title;
	}
}
