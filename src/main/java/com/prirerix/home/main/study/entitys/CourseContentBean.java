/*
 * Serializable course record used in study columns and guess-like lists. It keeps prices, VIP
 * status and counts as strings beside the int episode count, VIP purchase flag and trial flag, and
 * lists its episodes, each tagged with a resource type.
 */
package com.prirerix.home.main.study.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 一门课程（单节课或系列课）。
 */
public class CourseContentBean implements Serializable {
	public String id;
	public String title;
	public String desc;
	public String pic;
	public String expert_name;
	public String expert_title;
	/** 1 单节课，2 系列课 */
	public String course_type;
	public int episode_num;
	public String learn_num;
	public String price;
	public String discount_price;
	public String vip_price;
	public int vip_can_buy;
	public int is_try;
	public String btn_text;
	public String course_vip_status;
	public String discount_num;
	public String purchased_num;
	public List<EpisodesBean> episodes;

	/** 课程的一节 */
	public static class EpisodesBean implements Serializable {
		public String id;
		public String course_id;
		public String name;
		/** 1 视频，2 音频 */
		public String res_type;
	}
}
