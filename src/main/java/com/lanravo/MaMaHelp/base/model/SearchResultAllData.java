package com.lanravo.MaMaHelp.base.model;

import com.lanravo.pregnancypartner.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 综合搜索结果
 */
public class SearchResultAllData implements Serializable {
	public ArrayList<TopicInfo> topic;

	public static class TopicInfo implements Serializable {
		public String id;
		public String title;
		public String uid;
		public String nickname;
		public String face200;
		public String dateline;
		public String comments;
		public String brushurl;
		public int is_recommend;
		public int is_essence;
		public int is_best;
		public int is_solve;

		/** 标题前的标签图：推荐、精华、优质、已解决 */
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
}
