package com.lanravo.entity;

/**
 * Holds one hospital search result as nine strings from the constructor. Only id, level, thumb and
 * title are readable here; city, area, jingdu and weidu are stored as given.
 */
public class SearchHospital extends BaseEntity {

	private String id;
	private String title;
	private String level;
	private String orderby;
	private String thumb;
	private String city;
	private String area;
	private String jingdu;
	private String weidu;

	public SearchHospital() {
	}

	public SearchHospital(String id, String title, String level, String orderby, String thumb, String city, String area, String jingdu, String weidu) {
		this.id = id;
		this.title = title;
		this.level = level;
		this.orderby = orderby;
		this.thumb = thumb;
		this.city = city;
		this.area = area;
		this.jingdu = jingdu;
		this.weidu = weidu;
	}

	public String getId() {
		return id;
	}

	public String getLevel() {
		return level;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}
}
