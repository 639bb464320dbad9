/*
 * Lesson list screen for a course video. It gives CourseLessonsScreen only its title and request
 * path. Its launcher passes id, source, the playback flag, window index, position and type to
 * launch under matching keys.
 */
package com.prirerix.home.member.course.video;

import android.content.Context;
import com.prirerix.home.member.course.CourseLessonsScreen;

/**
 * 课程视频：按页面参数从 /course/video/detail 取各节显示，点一节播放（CourseLessonsScreen）。
 */
public class CourseVideoPlayMemberActivity extends CourseLessonsScreen {

	public static void startCourseVideoPlayMemberActivity(Context context, String id, String from_ref, boolean isPlayWhenReady, int windowIndex, int position, int type) {
		launch(context, CourseVideoPlayMemberActivity.class, "id", id, "from_ref", from_ref, "isPlayWhenReady", isPlayWhenReady, "windowIndex", windowIndex, "position", position, "type", type);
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
