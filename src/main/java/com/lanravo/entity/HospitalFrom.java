/*
 * Holds a survey_id and title set by the constructor and read through getters; the default
 * constructor leaves both null.
 */
package com.lanravo.entity;

public class HospitalFrom extends BaseEntity {

	private String survey_id;
	private String title;

	public HospitalFrom() {
	}

	public HospitalFrom(String survey_id, String title) {
		this.survey_id = survey_id;
		this.title = title;
	}

	public String getSurvey_id() {
		return survey_id;
	}

	public String getTitle() {
		return title;
	}
}
