/*
 * Holds one search-result entry as nine text fields, set through its single constructor or the
 * setters; it extends BaseEntity and adds nothing beyond plain get and set pairs. Values that look
 * numeric are kept as String, so callers must parse them wherever arithmetic or sorting is needed.
 */
package com.lanravo.entity;

import com.lanravo.entity.BaseEntity;

public class SearchBang extends BaseEntity{
	private String bid;//bid	number	0
	private String type;//type	string	
	private String title;//话题
	private String bpic;//bpic	string
	private String members;//members	number	142
	private String bposts;//bposts	number	96
	private String btopics;//btopics	number	7
	private String description;
	/**
	 * Kept as text, so a check for the joined state must compare the string with equals rather
	 * than read a boolean.
	 */
	private String isjoin;//是否加入 1 加入 0 未加入
	
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBpic() {
		return bpic;
	}
	public void setBpic(String bpic) {
		this.bpic = bpic;
	}
	public String getMembers() {
		return members;
	}
	public void setMembers(String members) {
		this.members = members;
	}
	public String getBposts() {
		return bposts;
	}
	public void setBposts(String bposts) {
		this.bposts = bposts;
	}
	public String getBtopics() {
		return btopics;
	}
	public void setBtopics(String btopics) {
		this.btopics = btopics;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getIsjoin() {
		return isjoin;
	}
	public void setIsjoin(String isjoin) {
		this.isjoin = isjoin;
	}
	/**
	 * This is the only constructor, so Java supplies no no-argument one and every instance needs
	 * all nine values up front. The arguments are positional Strings, so swapping two of them
	 * still compiles.
	 */
	public SearchBang(String bid, String type, String title, String bpic,
			String members, String bposts, String btopics,
			String description, String isjoin) {
		super();
		this.bid = bid;
		this.type = type;
		this.title = title;
		this.bpic = bpic;
		this.members = members;
		this.bposts = bposts;
		this.btopics = btopics;
		this.description = description;
		this.isjoin = isjoin;
	}
	
}
