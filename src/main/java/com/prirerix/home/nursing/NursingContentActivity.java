/*
 * List screen for nursing knowledge. It gives HomeListScreen its title and the
 * /preg/nursing/content path, and its launcher passes type to launch.
 */
package com.prirerix.home.nursing;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 护理知识：按页面参数从 /preg/nursing/content 取列表显示。
 */
public class NursingContentActivity extends HomeListScreen {

	public static void startNursingContentActivity(Context context, String type) {
		launch(context, NursingContentActivity.class, "type", type);
	}

	@Override
	protected String screenTitle() {
		return "护理知识";
	}

	@Override
	protected String requestPath() {
		return "/preg/nursing/content";
	}
}
