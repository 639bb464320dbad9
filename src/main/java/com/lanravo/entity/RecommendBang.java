/*
 * Holds a recommended group's fields as private Strings. The constructor sets them, and plain
 * getter and setter pairs expose them. Counts such as members and daily_topic_num stay as text,
 * and no method here parses, checks or converts them.
 */
package com.lanravo.entity;

public class RecommendBang {
	private  String bid; //帮表id
	
	private  String title; //名称
	
	private  String members; //加入帮帮数量

	private  String btopics; //主题

	private  String bpic; //图标

	private  String isjoin; //是否参加
	
	private  String lasttopic; //最新帖子
	
	private  String daily_topic_num; //每日帖子数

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

	public String getBpic() {
		return bpic;
	}

	public void setBpic(String bpic) {
		this.bpic = bpic;
	}

	public String getIsjoin() {
		return isjoin;
	}

	public void setIsjoin(String isjoin) {
		this.isjoin = isjoin;
	}

	public String getLasttopic() {
		return lasttopic;
	}

	public void setLasttopic(String lasttopic) {
		this.lasttopic = lasttopic;
	}

	public String getDaily_topic_num() {
		return daily_topic_num;
	}

	public void setDaily_topic_num(String daily_topic_num) {
		this.daily_topic_num = daily_topic_num;
	}

	/**
	 * Parameters follow field declaration order, from bid through daily_topic_num. Every argument
	 * is stored as given, null included, so callers that need numbers must parse members or
	 * daily_topic_num themselves.
	 */
	public RecommendBang(String bid, String title, String members,
			String btopics, String bpic, String isjoin, String lasttopic,
			String daily_topic_num) {
		super();
		this.bid = bid;
		this.title = title;
		this.members = members;
		this.btopics = btopics;
		this.bpic = bpic;
		this.isjoin = isjoin;
		this.lasttopic = lasttopic;
		this.daily_topic_num = daily_topic_num;
	}
}
