package com.prirerix.home.found.tools;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 全部工具：按页面参数从 /tool-cnf/tools 取列表显示。
 */
public class FoundToolsAllActivity extends HomeListScreen {

	public static void startFoundToolsActivity(Context context, String type) {
		launch(context, FoundToolsAllActivity.class, "type", type);
	}

	@Override
	protected String screenTitle() {
		return "全部工具";
	}

	@Override
	protected String requestPath() {
		return "/tool-cnf/tools";
	}
}
