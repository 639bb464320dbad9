/*
 * Read-only picture, truename, short_introduce and position strings; nothing in this class assigns
 * them, so they start null.
 */
package com.lanravo.entity;

public class ExpertGroup extends BaseEntity {

	private String picture;
	private String truename;
	private String short_introduce;
	private String position;

	public ExpertGroup() {
	}

	public String getPicture() {
		return picture;
	}

	public String getPosition() {
		return position;
	}

	public String getShort_introduce() {
		return short_introduce;
	}

	public String getTruename() {
		return truename;
	}
}
