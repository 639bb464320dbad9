/*
 * Headline row of the big-picture type; all drawing and clicks come from the base class.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

/**
 * 首页热门内容的一行（头条大图）：标题与简介，带链接时点开。
 */
public class PregMainTopicHolderHeadLineBigPicItem extends PregMainTopicHolderBaseItem {

	public PregMainTopicHolderHeadLineBigPicItem(Context context) {
		super(context);
	}
}
