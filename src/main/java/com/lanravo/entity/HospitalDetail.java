/*
 * Holds one hospital's details: identity and location strings, has_ strings beside content
 * strings, patient counts and ratings, and a Patient list. The private fields are filled by the
 * thirty-two-argument constructor and read by getters. The ten public fields, from dynamic to
 * visit_rules, are set by neither constructor and are read and written directly.
 */
package com.lanravo.entity;

import java.util.ArrayList;

public class HospitalDetail extends BaseEntity {

	/**
	 * hospital_id has no getter in this class, and neither do orderby, province, city, area and
	 * hasSeted.
	 */
	private String hospital_id;
	private String title;
	private String desc;
	private String address;
	private String level;
	private String orderby;
	/**
	 * jingdu and weidu are strings, so callers that need numbers must parse them and handle empty
	 * or malformed text.
	 */
	private String jingdu;
	private String weidu;
	private String phone;
	private String thumb;
	private String is_fulian;
	private String is_volunteer;
	private String province;
	private String city;
	private String area;
	private String distance;
	/**
	 * hasSeted is a boxed Boolean, so it can be null as well as true or false.
	 */
	private Boolean hasSeted;
	/**
	 * Each has_ string here pairs with a content string of the same suffix declared below, except
	 * has_exporder_visits and has_my_patient.
	 */
	private String has_filing_process;
	private String has_check_flow;
	private String has_production_process;
	private String has_curriculum;
	private String has_exporder_visits;
	private String has_my_patient;
	/**
	 * patient_count, patient_star_num and patient_star_num_show stay strings; patient_count is
	 * stored apart from patient_list, so nothing here keeps it equal to the list size.
	 */
	private String patient_count;
	private ArrayList<Patient> patient_list;
	private String patient_star_num;
	private String patient_star_num_show;
	private String mch_introduce_url;
	private String filing_process;
	private String check_flow;
	private String production_process;
	private String curriculum;
	/**
	 * Public fields set by neither constructor keep null until assigned; each has_ field here
	 * pairs with the content field of the same suffix.
	 */
	public String dynamic;
	public String has_dynamic;
	public String has_prepare;
	public String has_tang_screening;
	public String has_thyroid_screening;
	public String has_visit_rules;
	public String prepare;
	public String tang_screening;
	public String thyroid_screening;
	public String visit_rules;

	public HospitalDetail() {
	}

	/**
	 * Arguments are assigned in declaration order, so a positional call must follow this exact
	 * sequence of thirty-two values; the public fields are left untouched.
	 */
	public HospitalDetail(String hospital_id, String title, String desc, String address, String level, String orderby, String jingdu, String weidu, String phone, String thumb, String is_fulian, String is_volunteer, String province, String city, String area, String distance, Boolean hasSeted, String has_filing_process, String has_check_flow, String has_production_process, String has_curriculum, String has_exporder_visits, String has_my_patient, String patient_count, ArrayList<Patient> patient_list, String patient_star_num, String patient_star_num_show, String mch_introduce_url, String filing_process, String check_flow, String production_process, String curriculum) {
		this.hospital_id = hospital_id;
		this.title = title;
		this.desc = desc;
		this.address = address;
		this.level = level;
		this.orderby = orderby;
		this.jingdu = jingdu;
		this.weidu = weidu;
		this.phone = phone;
		this.thumb = thumb;
		this.is_fulian = is_fulian;
		this.is_volunteer = is_volunteer;
		this.province = province;
		this.city = city;
		this.area = area;
		this.distance = distance;
		this.hasSeted = hasSeted;
		this.has_filing_process = has_filing_process;
		this.has_check_flow = has_check_flow;
		this.has_production_process = has_production_process;
		this.has_curriculum = has_curriculum;
		this.has_exporder_visits = has_exporder_visits;
		this.has_my_patient = has_my_patient;
		this.patient_count = patient_count;
		this.patient_list = patient_list;
		this.patient_star_num = patient_star_num;
		this.patient_star_num_show = patient_star_num_show;
		this.mch_introduce_url = mch_introduce_url;
		this.filing_process = filing_process;
		this.check_flow = check_flow;
		this.production_process = production_process;
		this.curriculum = curriculum;
	}

	/**
	 * Getters return whatever the constructor stored, or null after the default constructor.
	 */
	public String getAddress() {
		return address;
	}

	public String getCheck_flow() {
		return check_flow;
	}

	public String getCurriculum() {
		return curriculum;
	}

	public String getDesc() {
		return desc;
	}

	public String getDistance() {
		return distance;
	}

	public String getFiling_process() {
		return filing_process;
	}

	public String getHas_check_flow() {
		return has_check_flow;
	}

	public String getHas_curriculum() {
		return has_curriculum;
	}

	public String getHas_exporder_visits() {
		return has_exporder_visits;
	}

	public String getHas_filing_process() {
		return has_filing_process;
	}

	public String getHas_my_patient() {
		return has_my_patient;
	}

	public String getHas_production_process() {
		return has_production_process;
	}

	public String getIs_fulian() {
		return is_fulian;
	}

	public String getIs_volunteer() {
		return is_volunteer;
	}

	public String getJingdu() {
		return jingdu;
	}

	public String getLevel() {
		return level;
	}

	public String getMch_introduce_url() {
		return mch_introduce_url;
	}

	public String getPatient_count() {
		return patient_count;
	}

	/**
	 * Returns the stored list itself, which is null when the default constructor was used.
	 */
	public ArrayList<Patient> getPatient_list() {
		return patient_list;
	}

	public String getPatient_star_num() {
		return patient_star_num;
	}

	public String getPatient_star_num_show() {
		return patient_star_num_show;
	}

	public String getPhone() {
		return phone;
	}

	public String getProduction_process() {
		return production_process;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public String getWeidu() {
		return weidu;
	}
}
