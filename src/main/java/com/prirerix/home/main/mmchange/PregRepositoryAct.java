/*
 * A HomeListScreen that supplies only its title and path; start launches it without extra
 * parameters.
 */
package com.prirerix.home.main.mmchange;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 孕期知识库：按页面参数从 /preg/repository/index 取列表显示。
 */
public class PregRepositoryAct extends HomeListScreen {

	public static void start(Context context) {
		launch(context, PregRepositoryAct.class);
	}

	@Override
	protected String screenTitle() {
		return "孕期知识库";
	}

	@Override
	protected String requestPath() {
		return "/preg/repository/index";
	}
}
