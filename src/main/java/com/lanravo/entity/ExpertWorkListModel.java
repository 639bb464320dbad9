/*
 * Describes one expert's schedule entry. It holds text fields, two ExpertWorkListDayModel objects
 * for am and pm, two boolean flags and thumbnail size strings, all set through setters.
 */
package com.lanravo.entity;

public class ExpertWorkListModel extends BaseEntity {

	private String thumb;
	private String name;
	private String job_title;
	private String specialty;
	private String tips;
	/**
	 * am and pm start null, so getAm or getPm returns null before setAm or setPm runs.
	 */
	private ExpertWorkListDayModel am;
	private ExpertWorkListDayModel pm;
	/**
	 * longText and open are plain flags with no logic here, and both default to false.
	 */
	private boolean longText;
	private boolean open;
	/**
	 * thumb_width and thumb_height have setters but no getters in this class.
	 */
	private String thumb_width;
	private String thumb_height;

	public ExpertWorkListModel() {
	}

	public ExpertWorkListDayModel getAm() {
		return am;
	}

	public String getJob_title() {
		return job_title;
	}

	public String getName() {
		return name;
	}

	public ExpertWorkListDayModel getPm() {
		return pm;
	}

	public String getSpecialty() {
		return specialty;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTips() {
		return tips;
	}

	public boolean isLongText() {
		return longText;
	}

	public boolean isOpen() {
		return open;
	}

	public void setAm(ExpertWorkListDayModel am) {
		this.am = am;
	}

	public void setJob_title(String job_title) {
		this.job_title = job_title;
	}

	public void setLongText(boolean longText) {
		this.longText = longText;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setPm(ExpertWorkListDayModel pm) {
		this.pm = pm;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setThumb_height(String thumb_height) {
		this.thumb_height = thumb_height;
	}

	public void setThumb_width(String thumb_width) {
		this.thumb_width = thumb_width;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
