/*
 * Headline row of the topic type; all drawing and clicks come from the base class.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

/**
 * 首页热门内容的一行（话题）：标题与简介，带链接时点开。
 */
public class PregMainTopicHolderOldTopicItem extends PregMainTopicHolderBaseItem {

	public PregMainTopicHolderOldTopicItem(Context context) {
		super(context);
	}
}
