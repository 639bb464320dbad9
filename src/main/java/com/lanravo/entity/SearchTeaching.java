package com.lanravo.entity;

/**
 * A teaching search result with id, picture and title strings, built empty and filled through
 * setters.
 */
public class SearchTeaching extends BaseEntity {

	private String id;
	private String picture;
	private String title;

	public SearchTeaching() {
	}

	public String getId() {
		return id;
	}

	public String getPicture() {
		return picture;
	}

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
