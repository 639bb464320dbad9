package com.lanravo.entity;

/**
 * Describes one expert search result. It is built empty and filled through setters for all six
 * fields, while only digest, id, picture and title have getters.
 */
public class SearchExpert extends BaseEntity {

	private String id;
	private String digest;
	private String eid;
	private String picture;
	private String title;
	private String truename;

	public SearchExpert() {
	}

	public String getDigest() {
		return digest;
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

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setEid(String eid) {
		this.eid = eid;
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

	public void setTruename(String truename) {
		this.truename = truename;
	}
}
