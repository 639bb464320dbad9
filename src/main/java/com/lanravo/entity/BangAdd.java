/*
 * Mutable record for one group row. The constructor fills all ten string fields at once, and each
 * field has a getter and setter that read or replace it without validation. Counts such as
 * members, btopics, bposts and today_topics stay as strings, so callers must parse them.
 */
package com.lanravo.entity;

public class BangAdd {
    /**
     * All ten fields are plain strings, counts and isjoin included, and none is checked or
     * normalised on the way in.
     */
    private String bid,
                   title, 
                   bpic, 
                   lastpost, 
                   members,
                   btopics,
                   bposts,
                   today_topics,
                   typeid,
                   isjoin;
    
    
    /**
     * Argument order is bid, title, bpic, lastpost, members, btopics, bposts, today_topics,
     * typeid, isjoin; since every argument is a String, swapping two still compiles and silently
     * stores them in the wrong fields.
     */
    public BangAdd(String bid, String title, String bpic, String lastpost, String members, String btopics, String bposts,
    		String today_topics, String typeid, String isjoin) {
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
    	this.isjoin = isjoin;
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
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	/**
	 * Returns isjoin exactly as stored; the class gives it no boolean meaning, so callers decide
	 * which string values count as joined.
	 */
	public String getIsjoin() {
		return isjoin;
	}
	public void setIsjoin(String isjoin) {
		this.isjoin = isjoin;
	}
    
    
}
