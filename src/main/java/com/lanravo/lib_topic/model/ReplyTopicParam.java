/*
 * A serializable bag of reply-target fields passed to the reply page; it holds no logic.
 */
package com.lanravo.lib_topic.model;

import java.io.Serializable;

/**
 * 回复话题时带到回复页的参数：回复主贴时 replyid 为空，回复楼层时为该楼的回复 id
 */
public class ReplyTopicParam implements Serializable {
	public String bid;
	public String tid;
	public String uid;
	public String replyid;
	public String title;
	public String type;
	public String name;
	public String reply_time;
	public String floor;
	public String desc;
	public int reply_id_index;
}
