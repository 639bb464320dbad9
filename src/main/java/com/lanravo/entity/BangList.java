/*
 * Mutable row for a group list. It has nine string fields, all set by the constructor, and each
 * has a getter and setter that pass values through unchanged.
 */
package com.lanravo.entity;

/**
 * 发现宝贝帮列表
 */
public class BangList {
	/**
	 * typeid is declared second here, but the constructor takes it as its last argument.
	 */
	private String bid, 
					typeid,
					title, 
					bpic, 
					lastpost, 
					members,
					btopics,
					bposts,
					today_topics;

	
	
	/**
	 * Argument order is bid, title, bpic, lastpost, members, btopics, bposts, today_topics,
	 * typeid; all are Strings, so a misplaced argument compiles and lands in the wrong field.
	 */
	public BangList(String bid, String title, String bpic, String lastpost, String members, String btopics, String bposts,
    		String today_topics,String typeid) {
    	super();
    	this.bid = bid;
    	this.title = title;
    	this.bpic = bpic;
    	this.lastpost = lastpost;
    	this.members = members;
    	this.btopics = btopics;
    	this.bposts = bposts;
    	this.today_topics = today_topics;
    	this.typeid = typeid;
    }
    
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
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
	public String getLastpost() {
		return lastpost;
	}
	public void setLastpost(String lastpost) {
		this.lastpost = lastpost;
	}
	public String getMembers() {
		return members;
	}
	public void setMembers(String members) {
		this.members = members;
	}
	public String getBtopics() {
		return btopics;
	}
	public void setBtopics(String btopics) {
		this.btopics = btopics;
	}
	public String getBposts() {
		return bposts;
	}
	public void setBposts(String bposts) {
		this.bposts = bposts;
	}
	public String getToday_topics() {
		return today_topics;
	}
	public void setToday_topics(String today_topics) {
		this.today_topics = today_topics;
	}

	/**
	 * typeid is returned as the raw string passed in; the class does not compare or convert it.
	 */
	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	
	
}
