/*
 * Holds one listed app's details as six strings set by the constructor and read through getters.
 */
package com.lanravo.entity;

public class BoutiqueApp extends BaseEntity {

	/**
	 * appid and is_web are stored but have no getter in this class.
	 */
	private String appid;
	private String name;
	private String icon;
	private String description;
	private String downurl;
	private String is_web;

	public BoutiqueApp() {
	}

	public BoutiqueApp(String appid, String name, String icon, String description, String downurl, String is_web) {
		this.appid = appid;
		this.name = name;
		this.icon = icon;
		this.description = description;
		this.downurl = downurl;
		this.is_web = is_web;
	}

	public String getDescription() {
		return description;
	}

	public String getDownurl() {
		return downurl;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}
}
