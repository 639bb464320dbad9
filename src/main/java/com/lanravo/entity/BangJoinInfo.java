/*
 * Serializable summary of a joined group, with seven string fields set by one constructor and each
 * readable and replaceable through a getter and setter pair.
 */
package com.lanravo.entity;

/**
 * 已经加入宝贝帮信息
 */
public class BangJoinInfo extends BaseEntity {

	/**
	 * Carries lasttopic and daily_topic_num where BangAdd and BangList carry lastpost, bposts and
	 * today_topics, so instances cannot be filled from each other field for field.
	 */
	private String bid,
			title, 
			members,
			btopics,
			bpic,
			lasttopic,
			daily_topic_num;
	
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
	 * All seven arguments are Strings taken in the order bid, title, members, btopics, bpic,
	 * lasttopic, daily_topic_num; keeping that order is on the caller.
	 */
	public BangJoinInfo(String bid, String title, String members,
			String btopics, String bpic, String lasttopic,
			String daily_topic_num) {
		super();
		this.bid = bid;
		this.title = title;
		this.members = members;
		this.btopics = btopics;
		this.bpic = bpic;
		this.lasttopic = lasttopic;
		this.daily_topic_num = daily_topic_num;
	}
	

	

		
}
