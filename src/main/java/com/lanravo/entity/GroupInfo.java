/*
 * Holds a group's gid, title and icon strings, set by the three-argument constructor in that order
 * and read through getters.
 */
package com.lanravo.entity;

public class GroupInfo extends BaseEntity {

	private String gid;
	private String title;
	private String icon;

	public GroupInfo() {
	}

	public GroupInfo(String gid, String title, String icon) {
		this.gid = gid;
		this.title = title;
		this.icon = icon;
	}

	public String getGid() {
		return gid;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
}
