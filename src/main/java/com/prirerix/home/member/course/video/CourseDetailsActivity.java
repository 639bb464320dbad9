package com.prirerix.home.member.course.video;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 课程详情：按页面参数从 /course/detail 取列表显示。
 */
public class CourseDetailsActivity extends HomeListScreen {

	public static void startCourseDetailsActivity(Context context, String id, int type) {
		launch(context, CourseDetailsActivity.class, "id", id, "type", type);
	}

	@Override
	protected String screenTitle() {
		return "课程详情";
	}

	@Override
	protected String requestPath() {
		return "/course/detail";
	}
}
