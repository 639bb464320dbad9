/*
 * Holds the five strings given to the constructor in field order and read through getters.
 */
package com.lanravo.entity;

public class CollectionRecipes extends BaseEntity {

	private String id;
	private String title;
	private String thumb;
	/**
	 * picture is stored but has no getter here.
	 */
	private String picture;
	private String shortdesc;

	public CollectionRecipes() {
	}

	public CollectionRecipes(String id, String title, String thumb, String picture, String shortdesc) {
		this.id = id;
		this.title = title;
		this.thumb = thumb;
		this.picture = picture;
		this.shortdesc = shortdesc;
	}

	public String getId() {
		return id;
	}

	public String getShortdesc() {
		return shortdesc;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}
}
