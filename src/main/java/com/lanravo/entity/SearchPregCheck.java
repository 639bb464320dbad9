package com.lanravo.entity;

/**
 * Holds one searched check item: pname, preg_aim and an id stored as cid.
 */
public class SearchPregCheck extends BaseEntity {

	private String pname;
	private String preg_aim;
	private String cid;

	public SearchPregCheck() {
	}

	/**
	 * The first argument, id, is stored in cid, and pregAim is stored in preg_aim.
	 */
	public SearchPregCheck(String id, String pname, String pregAim) {
		this.cid = id;
		this.pname = pname;
		this.preg_aim = pregAim;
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
