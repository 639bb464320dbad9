/*
 * Question detail screen. It gives HomeListScreen its title and the /expert-qa/question/detail
 * path. Its launcher passes questionId, the showButton and askNow flags, and from to launch.
 */
package com.prirerix.home.questions;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 问题详情：按页面参数从 /expert-qa/question/detail 取列表显示。
 */
public class QuestionDetailActivity extends HomeListScreen {

	public static void start(Context context, String questionId, boolean showButton, boolean askNow, String from) {
		launch(context, QuestionDetailActivity.class, "questionId", questionId, "showButton", showButton, "askNow", askNow, "from", from);
	}

	@Override
	protected String screenTitle() {
		return "问题详情";
	}

	@Override
	protected String requestPath() {
		return "/expert-qa/question/detail";
	}
}
