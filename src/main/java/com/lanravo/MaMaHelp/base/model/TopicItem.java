/*
 * The main post in a topic detail, Serializable with nested models. TypeImg holds the four title
 * tag flags and maps them to drawables. UserInfo holds the author. attr_info and voting_info reuse
 * the jump target and vote models.
 */
package com.lanravo.MaMaHelp.base.model;

import com.lanravo.pregnancypartner.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情的主贴
 */
public class TopicItem implements Serializable {
	public String id;
	public String typeid;
	public String title;
	public String content;
	public String bname;
	public String dateline_desc;
	public String comments;
	public int like_num;
	public int is_like;
	/**
	 * This is separate from type_img.is_solve; getTipIcon reads only the TypeImg flag.
	 */
	public int is_solve;
	public String picture;
	public int width;
	public int height;
	public int is_long_pic;
	public String long_picture;
	public int long_picture_width;
	public int long_picture_height;
	public TypeImg type_img;
	public UserInfo user_info;
	public TopicDetailAttrInfoItem attr_info;
	public VoteDataInfo voting_info;

	/** 标题前的标签：推荐、精华、优质、已解决（值为 1 时显示） */
	public static class TypeImg implements Serializable {
		public int is_recommend;
		public int is_essence;
		public int is_best;
		public int is_solve;

		/**
		 * Adds icons in a fixed order: recommend, essence, best, solve. Only a value of exactly 1
		 * counts. For example, is_recommend=1 and is_solve=1 give [weight_topic_recommend,
		 * topic_solve_icon]. With no flags set the list is empty, not null.
		 */
		public List<Integer> getTipIcon() {
			List<Integer> ids = new ArrayList<Integer>();
			if (1 == is_recommend) {
				ids.add(R.drawable.weight_topic_recommend);
			}
			if (1 == is_essence) {
				ids.add(R.drawable.weight_topic_essence);
			}
			if (1 == is_best) {
				ids.add(R.drawable.weight_topic_excellent);
			}
			if (1 == is_solve) {
				ids.add(R.drawable.topic_solve_icon);
			}
			return ids;
		}
	}

	/**
	 * The post author as shown in the detail header.
	 */
	public static class UserInfo implements Serializable {
		public String uid;
		public String nickname;
		public String face;
		public String lvicon;
		public String auth_icon;
		public int auth_type;
		public String birth_desc;
		public int is_bbaby;
	}
}
