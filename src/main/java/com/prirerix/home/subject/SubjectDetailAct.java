/*
 * Subject detail list screen: its overrides give HomeListScreen a title and a request path, and
 * start opens it with the type string passed under the key "type".
 */
package com.prirerix.home.subject;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 专题详情：按页面参数从 /preg/subject/detail 取列表显示。
 */
public class SubjectDetailAct extends HomeListScreen {

	public static void start(Context context, String type) {
		launch(context, SubjectDetailAct.class, "type", type);
	}

	@Override
	protected String screenTitle() {
		return "专题详情";
	}

	@Override
	protected String requestPath() {
		return "/preg/subject/detail";
	}
}
