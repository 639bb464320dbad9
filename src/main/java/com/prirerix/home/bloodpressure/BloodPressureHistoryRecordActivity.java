/*
 * List screen for blood pressure history; it gives HomeListScreen only a title and a request path,
 * and its starter passes the chosen date under the key "date".
 */
package com.prirerix.home.bloodpressure;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 血压历史记录：按页面参数从 /preg/bloodpressure/history 取列表显示。
 */
public class BloodPressureHistoryRecordActivity extends HomeListScreen {

	public static void startBloodPressureHistoryRecordActivity(Context context, int date) {
		launch(context, BloodPressureHistoryRecordActivity.class, "date", date);
	}

	@Override
	protected String screenTitle() {
		return "血压历史记录";
	}

	@Override
	protected String requestPath() {
		return "/preg/bloodpressure/history";
	}
}
