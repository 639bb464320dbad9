/*
 * Serializable page of highlighted posts: a has_data flag string plus a list of EssenceTopic
 * entries, each a flat set of string fields.
 */
package com.lanravo.base.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 精华帖列表（每页25条），has_data 为 "0" 时没有更多
 */
public class DataEssenceTopic implements Serializable {
	public String has_data;
	public ArrayList<EssenceTopic> list;

	public static class EssenceTopic implements Serializable {
		public String id;
		public String title;
		public String content;
		public String picture;
		public String uid;
		public String nickname;
		public String face;
		public String bid;
		public String bname;
		public String comments;
		public String dateline;
	}
}
