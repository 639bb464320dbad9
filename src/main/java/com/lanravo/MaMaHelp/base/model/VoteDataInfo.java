/*
 * A Serializable vote: its options, recent voters and state flags, which count only when exactly
 * 1. mVoteSelectItems and Options.isItemChecked hold local choices. mVoteSelectItems is transient,
 * so it is not serialized and comes back null after Java deserialization.
 */
package com.lanravo.MaMaHelp.base.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投票
 */
public class VoteDataInfo implements Serializable {
	public String cid;
	public String title;
	public String total;
	/** 最多可选几项，1 为单选 */
	public int max_count;
	public String max_count_text;
	public String end_time_text;
	/** 1 已投过 */
	public int is_voted;
	/** 1 已过期 */
	public int is_expired;
	/**
	 * Server fields; either list may be null when absent.
	 */
	public List<Options> options;
	public List<Recently_users> recently_users;
	/** 本地：已勾选的选项 val */
	public transient List<String> mVoteSelectItems = new ArrayList<String>();

	/**
	 * Only the value 1 counts as voted.
	 */
	public boolean isVoted() {
		return is_voted == 1;
	}

	public boolean isOutDate() {
		return is_expired == 1;
	}

	/**
	 * Treats 0 or any negative max_count as single choice too. For example, max_count 3 gives
	 * multiple choice.
	 */
	public boolean isSingleSelection() {
		return max_count <= 1;
	}

	public static class Options implements Serializable {
		public String val;
		public String text;
		public String img;
		public String count;
		public String percent;
		/**
		 * The server's selection state, which is separate from the local isItemChecked.
		 */
		public int is_selected;
		/** 本地：是否勾选 */
		public boolean isItemChecked;
	}

	public static class Recently_users implements Serializable {
		public String uid;
		public String face;
	}
}
