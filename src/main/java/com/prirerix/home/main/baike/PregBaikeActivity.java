/*
 * Supplies the title and the /preg/baike/index request path that the HomeListScreen base asks for,
 * and startActivity opens it through the base's launch helper with no extra parameters.
 */
package com.prirerix.home.main.baike;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 孕育百科：按页面参数从 /preg/baike/index 取列表显示。
 */
public class PregBaikeActivity extends HomeListScreen {

	public static void startActivity(Context context) {
		launch(context, PregBaikeActivity.class);
	}

	@Override
	protected String screenTitle() {
		return "孕育百科";
	}

	@Override
	protected String requestPath() {
		return "/preg/baike/index";
	}
}
