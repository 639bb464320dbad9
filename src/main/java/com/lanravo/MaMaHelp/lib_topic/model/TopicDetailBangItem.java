/*
 * Data for the circle a topic belongs to; isComment starts at 1, so replies are allowed when the
 * parsed data does not set it.
 */
package com.lanravo.MaMaHelp.lib_topic.model;

import java.io.Serializable;

/**
 * 话题所在的圈子
 */
public class TopicDetailBangItem implements Serializable {
	public String bid;
	public String title;
	public String bpic;
	/** 0 为非圈子成员不能回复 */
	public int isComment = 1;
	public String noCommentMsg;
}
