/*
 * Headline row of the guess-you-like type; all drawing and clicks come from the base class.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

/**
 * 首页热门内容的一行（猜你喜欢）：标题与简介，带链接时点开。
 */
public class PregMainTopicHolderProbablyLikeItem extends PregMainTopicHolderBaseItem {

	public PregMainTopicHolderProbablyLikeItem(Context context) {
		super(context);
	}
}
