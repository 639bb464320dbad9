/*
 * Holds the topic list of a combined search result. Each TopicInfo extends TopicItem.TypeImg, so
 * getTipIcon returns the tag icons for its title.
 */
package com.lanravo.MaMaHelp.base.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 综合搜索结果
 */
public class SearchResultAllData implements Serializable {
	/**
	 * Null when not filled, so callers should check it before iterating.
	 */
	public ArrayList<TopicInfo> topic;

	/** 一条话题；标题前的标签（推荐、精华、优质、已解决）同话题详情 */
	public static class TopicInfo extends TopicItem.TypeImg {
		public String id;
		public String title;
		public String uid;
		public String nickname;
		public String face200;
		public String dateline;
		public String comments;
		public String brushurl;
	}
}
