/*
 * Holds one string per weekday, Monday to Sunday, each with its own getter and setter;
 * ExpertWorkListModel keeps one instance for am and one for pm.
 */
package com.lanravo.entity;

public class ExpertWorkListDayModel extends BaseEntity {

	/**
	 * Each field starts null until its setter runs.
	 */
	private String monday;
	private String tuesday;
	private String wednesday;
	private String thursday;
	private String friday;
	private String saturday;
	private String sunday;

	public ExpertWorkListDayModel() {
	}

	public String getFriday() {
		return friday;
	}

	public String getMonday() {
		return monday;
	}

	public String getSaturday() {
		return saturday;
	}

	public String getSunday() {
		return sunday;
	}

	public String getThursday() {
		return thursday;
	}

	public String getTuesday() {
		return tuesday;
	}

	public String getWednesday() {
		return wednesday;
	}

	/**
	 * Setters store the value as given, including null, with no checks.
	 */
	public void setFriday(String friday) {
		this.friday = friday;
	}

	public void setMonday(String monday) {
		this.monday = monday;
	}

	public void setSaturday(String saturday) {
		this.saturday = saturday;
	}

	public void setSunday(String sunday) {
		this.sunday = sunday;
	}

	public void setThursday(String thursday) {
		this.thursday = thursday;
	}

	public void setTuesday(String tuesday) {
		this.tuesday = tuesday;
	}

	public void setWednesday(String wednesday) {
		this.wednesday = wednesday;
	}
}
