/*
 * List screen for complementary food that supplies a title and a request path to HomeListScreen;
 * its starter passes a "from" parameter.
 */
package com.prirerix.home.main.assistedfood;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 辅食：按页面参数从 /preg/assistfood/index 取列表显示。
 */
public class AssistedFoodHomeActivity extends HomeListScreen {

	public static void startActivity(Context context, String from) {
		launch(context, AssistedFoodHomeActivity.class, "from", from);
	}

	@Override
	protected String screenTitle() {
		return "辅食";
	}

	@Override
	protected String requestPath() {
		return "/preg/assistfood/index";
	}
}
