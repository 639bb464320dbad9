/*
 * One reply floor in a topic detail. It is Serializable and includes its author, text and picture,
 * an optional quoted floor of the same type, a jump target and a vote. isQuoteContentEmpty tells
 * whether the quote has anything to show.
 */
package com.lanravo.MaMaHelp.base.model;

import java.io.Serializable;

/**
 * 话题详情的一条回复（楼层）
 */
public class TopicDetailCommentsItem implements Serializable {
	public String id;
	public String tid;
	public String uid;
	public String typeid;
	public String nickname;
	public String face;
	public String lvicon;
	public String auth_icon;
	public int auth_type;
	public String birth_desc;
	public int is_bbaby;
	public String content;
	/** 复制用的原文 */
	public String copyContent;
	public String dateline_desc;
	/**
	 * floornum is an int, while floor further down is a String; the two are separate fields.
	 */
	public int floornum;
	public String floorimage;
	public String picture;
	public int width;
	public int height;
	public int is_long_pic;
	public String long_picture;
	public int long_picture_width;
	public int long_picture_height;
	public int is_like;
	public String likenum;
	public int is_can_accept;
	public int visible;
	public String qvisible;
	/** 被引用的楼层 */
	public TopicDetailCommentsItem quote;
	public String floor;
	/**
	 * Attached jump target and vote; either can be null.
	 */
	public TopicDetailAttrInfoItem attr_info;
	public VoteDataInfo voting_info;
	/** 问答话题中“最佳答案”标记 */
	public boolean isAnswerTag;
	/** 问答话题中“其他回答”标题 */
	public boolean isOtherAnsShow;

	/**
	 * True when there is no quote, or when the quote has neither content nor picture, each
	 * counting as empty when null or "". For example, a quote with content "" and picture "a.jpg"
	 * gives false.
	 */
	public boolean isQuoteContentEmpty() {
		return quote == null || ((quote.content == null || quote.content.length() == 0)
				&& (quote.picture == null || quote.picture.length() == 0));
	}
}
