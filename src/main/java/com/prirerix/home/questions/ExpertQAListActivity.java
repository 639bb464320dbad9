/*
 * Q&A list screen. It gives HomeListScreen its title and the /expert-qa/list path, and its
 * launcher passes from, bb_type and param to launch.
 */
package com.prirerix.home.questions;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 问答列表：按页面参数从 /expert-qa/list 取列表显示。
 */
public class ExpertQAListActivity extends HomeListScreen {

	public static void start(Context context, String from, String bb_type, String param) {
		launch(context, ExpertQAListActivity.class, "from", from, "bb_type", bb_type, "param", param);
	}

	@Override
	protected String screenTitle() {
		return "问答列表";
	}

	@Override
	protected String requestPath() {
		return "/expert-qa/list";
	}
}
