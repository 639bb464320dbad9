/*
 * Pregnancy summary screen on HomeListScreen: the starter puts type and isShowShare into the
 * launch extras, and the overrides give the title and the /preg/summary/index path.
 */
package com.prirerix.home.main.preg.summaryanaly;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 孕期总结：按页面参数从 /preg/summary/index 取列表显示。
 */
public class PPFetusSummaryAnalyMainAct extends HomeListScreen {

	public static void startInstance(Context context, String type, boolean isShowShare) {
		launch(context, PPFetusSummaryAnalyMainAct.class, "type", type, "isShowShare", isShowShare);
	}

	@Override
	protected String screenTitle() {
		return "孕期总结";
	}

	@Override
	protected String requestPath() {
		return "/preg/summary/index";
	}
}
