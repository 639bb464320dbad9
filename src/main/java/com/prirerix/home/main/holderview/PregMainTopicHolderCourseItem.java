/*
 * Headline row of the course type; all drawing and clicks come from the base class.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

/**
 * 首页热门内容的一行（课程）：标题与简介，带链接时点开。
 */
public class PregMainTopicHolderCourseItem extends PregMainTopicHolderBaseItem {

	public PregMainTopicHolderCourseItem(Context context) {
		super(context);
	}
}
