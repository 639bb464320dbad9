/*
 * List screen for blood pressure records that gives HomeListScreen a title and a request path; its
 * starter passes no extra parameters.
 */
package com.prirerix.home.bloodpressure;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 血压记录：按页面参数从 /preg/bloodpressure/index 取列表显示。
 */
public class BloodPressureRecordActivity extends HomeListScreen {

	public static void startBloodPressureRecordActivity(Context context) {
		launch(context, BloodPressureRecordActivity.class);
	}

	@Override
	protected String screenTitle() {
		return "血压记录";
	}

	@Override
	protected String requestPath() {
		return "/preg/bloodpressure/index";
	}
}
