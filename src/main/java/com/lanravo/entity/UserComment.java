/*
 * Holds one comment record as eight text fields, set by its single constructor and changed by
 * setters. It extends BaseEntity and carries no logic.
 */
package com.lanravo.entity;

import com.lanravo.entity.BaseEntity;

public class UserComment extends BaseEntity{
	private String cid;//cid	number	49743623
	private String dateline;//dateline	string	05-20
	private String content;//content	string	nininininininininininini    文本
	/**
	 * The accessors for tid through authtype are declared after the constructor; their position
	 * carries no meaning.
	 */
	private String tid;
	private String floornum;
	private String bname;
	private String bpic;
	private String authtype;
	
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * No other constructor is declared, so Java adds no no-argument one. Every instance needs all
	 * eight Strings, given in field order.
	 */
	public UserComment(String cid, String dateline, String content,
			String tid, String floornum, String bname, String bpic, String authtype) {
		super();
		this.cid = cid;
		this.dateline = dateline;
		this.content = content;
		this.tid = tid;
		this.floornum = floornum;
		this.bname = bname;
		this.bpic = bpic;
		this.authtype = authtype;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getFloornum() {
		return floornum;
	}

	public void setFloornum(String floornum) {
		this.floornum = floornum;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getBpic() {
		return bpic;
	}

	public void setBpic(String bpic) {
		this.bpic = bpic;
	}

	public String getAuthtype() {
		return authtype;
	}

	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}
	
}
