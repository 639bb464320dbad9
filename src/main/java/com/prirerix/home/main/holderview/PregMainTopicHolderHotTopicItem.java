/*
 * Headline row for hot topics, drawn by the base class. It also keeps the callback given at
 * construction, through which follow-state changes are passed back as an id and is_attend.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

/**
 * 首页热门内容的一行（热门话题）：标题与简介，带链接时点开。
 */
public class PregMainTopicHolderHotTopicItem extends PregMainTopicHolderBaseItem {

	/** 关注状态改变后通知列表 */
	public interface PregMainTopicHolderHotTopInterface {
		void notifyDataOnFollow(String id, int is_attend);
	}

	private PregMainTopicHolderHotTopInterface hotTopInterface;

	public PregMainTopicHolderHotTopicItem(Context context, PregMainTopicHolderHotTopInterface hotTopInterface) {
		super(context);
		this.hotTopInterface = hotTopInterface;
	}
}
