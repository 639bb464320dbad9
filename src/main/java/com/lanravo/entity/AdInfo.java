/*
 * Holds one advertisement record as strings, filled by the seven-argument constructor or left null
 * by the default one, plus two public URL lists.
 */
package com.lanravo.entity;

import java.util.ArrayList;
public class AdInfo extends BaseEntity {

	private String typeid;
	private String typevalue;
	private String pic;
	private String ad_id;
	private String ad_pid;
	/**
	 * description is stored by the constructor but has no getter in this class.
	 */
	private String description;
	private String ad_source;
	/**
	 * brushurls and exposureurls are public and set by neither constructor, so they stay null
	 * until assigned directly.
	 */
	public ArrayList<String> brushurls;
	public ArrayList<String> exposureurls;

	public AdInfo() {
	}

	public AdInfo(String typeid, String typevalue, String pic, String ad_id, String ad_pid, String description, String ad_source) {
		this.typeid = typeid;
		this.typevalue = typevalue;
		this.pic = pic;
		this.ad_id = ad_id;
		this.ad_pid = ad_pid;
		this.description = description;
		this.ad_source = ad_source;
	}

	public String getAd_id() {
		return ad_id;
	}

	public String getAd_pid() {
		return ad_pid;
	}

	public String getAd_source() {
		return ad_source;
	}

	public String getPic() {
		return pic;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getTypevalue() {
		return typevalue;
	}
}
