/*
 * Serializable model of the search home page that groups hot items and featured users with three
 * nested holders for followed tags, the expert entry and the search box ad.
 */
package com.lanravo.base.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索首页数据
 */
public class FindIndexData implements Serializable {
	public ArrayList<HotInfo> hot;
	public ArrayList<DarenInfo> daren;
	public CareFor care_for;
	public AskExpert ask_expert;
	public Ad ad;

	/** 关注的话题标签 */
	public static class CareFor implements Serializable {
		public String title;
		public ArrayList<Tag> tag_list;

		public static class Tag implements Serializable {
			public String id;
			public String name;
			public String icon;
		}
	}

	/** 问达人入口 */
	public static class AskExpert implements Serializable {
		public String icon;
		public String title;
		public String sub_title;
		public String submit_button;
		public String url;
	}

	/** 搜索框的广告关键词 */
	public static class Ad implements Serializable {
		/**
		 * Keyword shown in the search box; the three url fields beside it are kept as plain
		 * strings.
		 */
		public String kw;
		public String url;
		public String exposureurl;
		public String brushurl;
	}
}
