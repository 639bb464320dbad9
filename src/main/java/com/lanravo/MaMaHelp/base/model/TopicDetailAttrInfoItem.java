/*
 * A Serializable bag of fields for a jump target attached to a topic or reply; which fields are
 * filled varies with the target. Most values are strings. floor is an int, and goods_endtime and
 * currtime are longs.
 */
package com.lanravo.MaMaHelp.base.model;

import java.io.Serializable;

/**
 * 话题/回复附带的跳转信息（商品、团购、试用、话题、圈子、链接等，按 typeid 区分）
 */
public class TopicDetailAttrInfoItem implements Serializable {
	public String cid;
	public String tid;
	public int floor;
	public String gid;
	public String title;
	public String text;
	public String url;
	public String value;
	public String picture;
	public String nickname;
	public String members;
	public String price;
	public String product_id;
	public String mall_type;
	public String is_join;
	public String is_promote;
	public String group_text;
	public String grouponid;
	public String skill_id;
	public String goods_id;
	public String goods_name;
	public String goods_price;
	public String goods_thumb;
	public String goods_amount;
	/**
	 * Held as long, unlike the string price fields, so they can be compared or subtracted
	 * directly, such as goods_endtime minus currtime.
	 */
	public long goods_endtime;
	public long currtime;
	public String trycenter_id;
	public String trycenter_typeid;
	/** 视频 id（有则打开视频详情） */
	public String vid;
	/** 视频地址 */
	public String video;
}
