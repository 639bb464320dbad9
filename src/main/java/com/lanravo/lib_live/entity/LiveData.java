/*
 * Gson target for the data field of the live-list response: a page of list rows plus the settings
 * for the start-live button.
 */
package com.lanravo.lib_live.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 直播列表接口的 data
 */
public class LiveData implements Serializable {
	public List<IndexItem> list;
	/**
	 * Read only from the page-1 response, and passed to LiveMainListActivity when that is the host
	 * activity.
	 */
	public Launch_live_info launch_live_info;

	/**
	 * One list row. LiveListAdapter finds rows by live_id and rewrites online_num in place.
	 */
	public static class IndexItem implements Serializable {
		public String live_id;
		public String tid;
		public String live_title;
		public String cover_big_pic;
		/** 2 正在直播，1 即将直播，0 回放 */
		public int status;
		public String status_txt;
		public String status_word;
		/** 在线人数 */
		public int online_num;
		public User user;
		public List<LiveTag> tags;
	}

	public static class User implements Serializable {
		public String uid;
		public String nickname;
		public String face;
		public String identity_icon;
		public int is_bbaby;
		public String user_bbtype_describe;
		public List<String> doyen_pics;
	}

	public static class LiveTag implements Serializable {
		public String theme_id;
		public String theme_name;
	}

	/** 发起直播按钮：0 不显示，1 发起直播，2 申请主播（apply_url） */
	public static class Launch_live_info implements Serializable {
		public int show_live_button;
		public String apply_url;
		/** 发起直播时的直播间 */
		public String room_id;
	}
}
