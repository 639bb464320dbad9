package com.lanravo.entity;

/**
 * A recommendation with a title, a cover picture and a typeid/typevalue pair of strings; no member
 * here assigns them, so they read as null until filled from elsewhere.
 */
public class Recommend extends BaseEntity {

	private String title;
	private String surface_pic;
	private String typeid;
	private String typevalue;

	public Recommend() {
	}

	public String getSurface_pic() {
		return surface_pic;
	}

	public String getTitle() {
		return title;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getTypevalue() {
		return typevalue;
	}
}
