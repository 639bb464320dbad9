/*
 * Course video screen on HomeListScreen: the starter puts couid and from_ref into the launch
 * extras, and the two overrides give the base list screen its title and the /course/video/detail
 * path.
 */
package com.prirerix.home.main.preg.mediamodule;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 课程视频：按页面参数从 /course/video/detail 取列表显示。
 */
public class CourseVideoPlayerDetailActivity extends HomeListScreen {

	public static void startActivity(Context context, String couid, String from_ref) {
		launch(context, CourseVideoPlayerDetailActivity.class, "couid", couid, "from_ref", from_ref);
	}

	@Override
	protected String screenTitle() {
		return "课程视频";
	}

	@Override
	protected String requestPath() {
		return "/course/video/detail";
	}
}
