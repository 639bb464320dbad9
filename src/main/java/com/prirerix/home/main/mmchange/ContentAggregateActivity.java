/*
 * Lists aggregated content through HomeListScreen, which gets its title and request path from the
 * two overrides.
 */
package com.prirerix.home.main.mmchange;

import android.content.Context;

import com.prirerix.home.base.HomeListScreen;

/**
 * 知识库里某个主题下的内容汇总。
 */
public class ContentAggregateActivity extends HomeListScreen {

	/**
	 * tab_id and id are handed to launch as extras under their own names.
	 */
	public static void startContentAggregateActivity(Context context, String tab_id, String id) {
		launch(context, ContentAggregateActivity.class, "tab_id", tab_id, "id", id);
	}

	@Override
	protected String screenTitle() {
		return "知识汇总";
	}

	@Override
	protected String requestPath() {
		return "/preg/repository/content";
	}
}
