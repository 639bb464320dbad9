/*
 * One entry in a study column: the course content it points to, its VIP status, a recommendation
 * text and the recommenders, each given as a face and a text.
 */
package com.prirerix.home.main.study.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 学堂栏目里的一条：课程内容、推荐语与推荐人。
 */
public class LearnCourseDataBean implements Serializable {
	public String id;
	/** 2 表示单节课 */
	public String content_type;
	public String course_vip_status;
	public String recommend;
	public CourseContentBean content;
	public List<RecommendArrBean> recommend_arr;

	public static class RecommendArrBean implements Serializable {
		public String face;
		public String text;
	}
}
