/*
 * List screen for blood sugar records that supplies a title and a request path to HomeListScreen
 * and starts without parameters.
 */
package com.prirerix.home.bloodsugar;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 血糖记录：按页面参数从 /preg/bloodsugar/index 取列表显示。
 */
public class BloodSugarRecordActivity extends HomeListScreen {

	public static void startBloodSugarRecordActivity(Context context) {
		launch(context, BloodSugarRecordActivity.class);
	}

	@Override
	protected String screenTitle() {
		return "血糖记录";
	}

	@Override
	protected String requestPath() {
		return "/preg/bloodsugar/index";
	}
}
