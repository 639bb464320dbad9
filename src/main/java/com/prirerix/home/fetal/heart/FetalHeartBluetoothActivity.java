/*
 * List screen for fetal heart records that supplies a title and a request path to HomeListScreen
 * and starts without parameters.
 */
package com.prirerix.home.fetal.heart;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 胎心监测：按页面参数从 /preg/fetalheart/record 取列表显示。
 */
public class FetalHeartBluetoothActivity extends HomeListScreen {

	public static void startFetalHeartBluetoothActivity(Context context) {
		launch(context, FetalHeartBluetoothActivity.class);
	}

	@Override
	protected String screenTitle() {
		return "胎心监测";
	}

	@Override
	protected String requestPath() {
		return "/preg/fetalheart/record";
	}
}
