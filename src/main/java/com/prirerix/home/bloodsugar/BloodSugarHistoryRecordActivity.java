/*
 * List screen for blood sugar history that gives HomeListScreen a title and a request path; its
 * starter passes no extra parameters.
 */
package com.prirerix.home.bloodsugar;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 血糖历史记录：按页面参数从 /preg/bloodsugar/history 取列表显示。
 */
public class BloodSugarHistoryRecordActivity extends HomeListScreen {

	public static void startBloodSugarHistoryRecordActivity(Context context) {
		launch(context, BloodSugarHistoryRecordActivity.class);
	}

	@Override
	protected String screenTitle() {
		return "血糖历史记录";
	}

	@Override
	protected String requestPath() {
		return "/preg/bloodsugar/history";
	}
}
