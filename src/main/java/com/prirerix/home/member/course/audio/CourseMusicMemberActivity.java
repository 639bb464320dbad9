/*
 * Course audio screen on CourseLessonsScreen with the /course/audio/detail path. The starter puts
 * id, from_ref, the autoplay flag, rate, position and type into the launch extras; from_ref and
 * isPlayWhenReady use the extra names that CourseLessonsScreen reads when it picks a lesson to
 * play.
 */
package com.prirerix.home.member.course.audio;

import android.content.Context;
import com.prirerix.home.member.course.CourseLessonsScreen;

/**
 * 课程音频：按页面参数从 /course/audio/detail 取各节显示，点一节播放（CourseLessonsScreen）。
 */
public class CourseMusicMemberActivity extends CourseLessonsScreen {

	public static void startCourseMusicMemberActivity(Context context, String id, String from_ref, boolean isPlayWhenReady, float rate, int position, int type) {
		launch(context, CourseMusicMemberActivity.class, "id", id, "from_ref", from_ref, "isPlayWhenReady", isPlayWhenReady, "rate", rate, "position", position, "type", type);
	}

	@Override
	protected String screenTitle() {
		return "课程音频";
	}

	@Override
	protected String requestPath() {
		return "/course/audio/detail";
	}
}
