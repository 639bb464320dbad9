/*
 * List screen for the user's own questions that gives HomeListScreen a title and a request path
 * and is started from an Activity.
 */
package com.prirerix.home.helptopic;

import android.app.Activity;
import com.prirerix.home.base.HomeListScreen;

/**
 * 我的问答：按页面参数从 /user/topic/myQuestion 取列表显示。
 */
public class MineQAndAActivity extends HomeListScreen {

	public static void start(Activity context) {
		launch(context, MineQAndAActivity.class);
	}

	@Override
	protected String screenTitle() {
		return "我的问答";
	}

	@Override
	protected String requestPath() {
		return "/user/topic/myQuestion";
	}
}
