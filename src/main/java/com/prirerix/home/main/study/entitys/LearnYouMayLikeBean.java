/*
 * Guess-you-like payload: a module name and the courses that PregStudyFragment hands to
 * YouMayLikeListView.
 */
package com.prirerix.home.main.study.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 猜你喜欢。
 */
public class LearnYouMayLikeBean implements Serializable {
	public String module_name;
	public List<CourseContentBean> data;
}
