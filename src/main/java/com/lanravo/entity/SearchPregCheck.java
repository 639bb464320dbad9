package com.lanravo.entity;

public class SearchPregCheck extends BaseEntity {

	private String id;
	private String pname;
	private String pregAim;
	private String preg_aim;
	private String cid;

	public SearchPregCheck() {
	}

	public SearchPregCheck(String id, String pname, String pregAim) {
		this.id = id;
		this.pname = pname;
		this.pregAim = pregAim;
	}

	public String getCid() {
		return cid;
	}

	public String getPname() {
		return pname;
	}

	public String getPreg_aim() {
		return preg_aim;
	}
}
