package com.lanravo.groupchat.entity;

public class GroupDetailInfo implements java.io.Serializable {

	private String gid;
	private String level;
	private String tagid;
	private String title;
	private String icon;
	private String visible;
	private String picture;
	private String members;
	private String lon;
	private String lat;
	private String place;
	private String introduction;
	private String dateline;
	private String is_filter;
	private String level_scale;
	private String tagname;

	public GroupDetailInfo() {
	}

	public GroupDetailInfo(String gid, String level, String tagid, String title, String icon, String visible, String picture, String members, String lon, String lat, String place, String introduction, String dateline, String is_filter, String level_scale, String tagname) {
		this.gid = gid;
		this.level = level;
		this.tagid = tagid;
		this.title = title;
		this.icon = icon;
		this.visible = visible;
		this.picture = picture;
		this.members = members;
		this.lon = lon;
		this.lat = lat;
		this.place = place;
		this.introduction = introduction;
		this.dateline = dateline;
		this.is_filter = is_filter;
		this.level_scale = level_scale;
		this.tagname = tagname;
	}

	public String getGid() {
		return gid;
	}

	public String getIcon() {
		return icon;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getLat() {
		return lat;
	}

	public String getLevel() {
		return level;
	}

	public String getLevel_scale() {
		return level_scale;
	}

	public String getLon() {
		return lon;
	}

	public String getMembers() {
		return members;
	}

	public String getPlace() {
		return place;
	}

	public String getTagname() {
		return tagname;
	}

	public String getTitle() {
		return title;
	}

	public String getVisible() {
		return visible;
	}
}
