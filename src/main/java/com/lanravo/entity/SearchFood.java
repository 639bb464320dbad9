/*
 * Carries one food search result as eight text fields. It is built either fully through the
 * eight-argument constructor or empty through the no-argument one and then filled by setters. It
 * extends BaseEntity and holds no logic.
 */
package com.lanravo.entity;

import com.lanravo.entity.BaseEntity;

public class SearchFood extends BaseEntity{
	private String fid;//fid	number	1
	private String name;//name	string	香菇
	private String same;//same	string	香蕈
	private String picture;//picture	string
	/**
	 * This field and the three id fields after it are Strings, though their sample values are
	 * numeric. Compare them with equals or parse them first, since "10" sorts before "9" as text.
	 */
	private String pregid;//pregid	number	1
	private String yueid;//yueid	number	0
	private String lactationid;//lactationid	number	0
	private String bbid;//bbid	number	0
	
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSame() {
		return same;
	}
	public void setSame(String same) {
		this.same = same;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getPregid() {
		return pregid;
	}
	public void setPregid(String pregid) {
		this.pregid = pregid;
	}
	public String getYueid() {
		return yueid;
	}
	public void setYueid(String yueid) {
		this.yueid = yueid;
	}
	public String getLactationid() {
		return lactationid;
	}
	public void setLactationid(String lactationid) {
		this.lactationid = lactationid;
	}
	public String getBbid() {
		return bbid;
	}
	public void setBbid(String bbid) {
		this.bbid = bbid;
	}
	public SearchFood(String fid, String name, String same, String picture,
			String pregid, String yueid, String lactationid, String bbid) {
		super();
		this.fid = fid;
		this.name = name;
		this.same = same;
		this.picture = picture;
		this.pregid = pregid;
		this.yueid = yueid;
		this.lactationid = lactationid;
		this.bbid = bbid;
	}
	/**
	 * Leaves every field null until the setters run.
	 */
	public SearchFood() {
		super();
	}
	
}
