/*
 * Study column list; PregStudyFragment builds one LearnColumnTypeView per DataBeanRoot. tagTime is
 * transient, so Java serialization skips it and a deserialized copy starts at zero.
 */
package com.prirerix.home.main.study.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 学堂栏目列表。
 */
public class LearnColumnBean implements Serializable {
	public List<DataBeanRoot> data;

	/** 一个栏目：style 1~5 为不同排版，4/5 为限时优惠 */
	public static class DataBeanRoot implements Serializable {
		public String id;
		public String name;
		public String style;
		public int show_more;
		public String countdown_time;
		public List<LearnCourseDataBean> data;
		/** 本地：倒计时开始的时刻（elapsedRealtime） */
		public transient long tagTime;
	}
}
