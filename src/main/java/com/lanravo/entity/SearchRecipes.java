package com.lanravo.entity;

/**
 * Same shape as RecipesChild, except that the id is stored and read as rid; six strings from the
 * constructor.
 */
public class SearchRecipes extends BaseEntity {

	private String title;
	private String thumb;
	private String shortdesc;
	private String days;
	private String week;
	private String rid;

	public SearchRecipes() {
	}

	/**
	 * The first argument, id, goes to rid; days and week are stored but have no getter here.
	 */
	public SearchRecipes(String id, String title, String thumb, String shortdesc, String days, String week) {
		this.rid = id;
		this.title = title;
		this.thumb = thumb;
		this.shortdesc = shortdesc;
		this.days = days;
		this.week = week;
	}

	public String getRid() {
		return rid;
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
