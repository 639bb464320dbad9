package com.lanravo.entity;

/**
 * Holds one selectable hospital as nine strings from the constructor; distance is kept as text, so
 * ordering by it needs parsing.
 */
public class SelectHospital extends BaseEntity {

	private String hospital_id;
	private String title;
	private String level;
	private String orderby;
	private String thumb;
	private String area2;
	private String jingdu;
	private String weidu;
	private String distance;

	public SelectHospital() {
	}

	/**
	 * Argument order is hospital_id, title, level, orderby, thumb, area2, jingdu, weidu, distance.
	 */
	public SelectHospital(String hospital_id, String title, String level, String orderby, String thumb, String area2, String jingdu, String weidu, String distance) {
		this.hospital_id = hospital_id;
		this.title = title;
		this.level = level;
		this.orderby = orderby;
		this.thumb = thumb;
		this.area2 = area2;
		this.jingdu = jingdu;
		this.weidu = weidu;
		this.distance = distance;
	}

	public String getDistance() {
		return distance;
	}

	public String getHospital_id() {
		return hospital_id;
	}

	public String getLevel() {
		return level;
	}

	public String getTitle() {
		return title;
	}
}
