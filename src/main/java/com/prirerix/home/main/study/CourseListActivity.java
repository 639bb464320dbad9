/*
 * Course list screen on HomeListScreen: the starter passes the column id as the id extra, and the
 * overrides give the title and the /course-learncolumn/list path.
 */
package com.prirerix.home.main.study;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 课程列表：按页面参数从 /course-learncolumn/list 取列表显示。
 */
public class CourseListActivity extends HomeListScreen {

	public static void startActivity(Context context, String id) {
		launch(context, CourseListActivity.class, "id", id);
	}

	@Override
	protected String screenTitle() {
		return "课程列表";
	}

	@Override
	protected String requestPath() {
		return "/course-learncolumn/list";
	}
}
