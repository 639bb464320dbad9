/*
 * Holds a count string and the list of Patient entries that Gson reads from the list key.
 */
package com.lanravo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我发表的病友经验列表（Gson 解析接口的 data）
 */
public class MyPatientExpList implements Serializable {

	/**
	 * count is stored apart from the list, so nothing here ties it to the list's size; either
	 * stays null if absent.
	 */
	private String count;
	/** 接口里的 list */
	@SerializedName("list")
	private ArrayList<Patient> patientList;

	public String getCount() {
		return count;
	}

	public ArrayList<Patient> getPatientList() {
		return patientList;
	}
}
