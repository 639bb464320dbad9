/*
 * List screen for an encyclopedia entry that supplies a title and a request path to
 * HomeListScreen; its starter passes baikeid.
 */
package com.prirerix.home.main.article;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 百科详情：按页面参数从 /preg/baike/detail 取列表显示。
 */
public class BaikeArticleDetailActivity extends HomeListScreen {

	public static void startBaikeDetailActivity(Context context, String baikeid) {
		launch(context, BaikeArticleDetailActivity.class, "baikeid", baikeid);
	}

	@Override
	protected String screenTitle() {
		return "百科详情";
	}

	@Override
	protected String requestPath() {
		return "/preg/baike/detail";
	}
}
