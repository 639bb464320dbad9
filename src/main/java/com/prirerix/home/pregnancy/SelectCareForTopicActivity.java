/*
 * List screen for choosing topics of interest. It gives HomeListScreen its title and the
 * /preg/care/topics path, and its launcher passes sum and isShowWeb to launch.
 */
package com.prirerix.home.pregnancy;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 选择关心的话题：按页面参数从 /preg/care/topics 取列表显示。
 */
public class SelectCareForTopicActivity extends HomeListScreen {

	public static void startSelectCareForTopicActivity(Context context, String sum, boolean isShowWeb) {
		launch(context, SelectCareForTopicActivity.class, "sum", sum, "isShowWeb", isShowWeb);
	}

	@Override
	protected String screenTitle() {
		return "选择关心的话题";
	}

	@Override
	protected String requestPath() {
		return "/preg/care/topics";
	}
}
