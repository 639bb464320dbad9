package com.prirerix.home.main.subject;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 专题：按页面参数从 /preg/subject/index 取列表显示。
 */
public class SubjectActivity extends HomeListScreen {

	public static void start(Context context, String bb_type, String wallPaperId) {
		launch(context, SubjectActivity.class, "bb_type", bb_type, "wallPaperId", wallPaperId);
	}

	@Override
	protected String screenTitle() {
		return "专题";
	}

	@Override
	protected String requestPath() {
		return "/preg/subject/index";
	}
}
