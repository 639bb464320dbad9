/*
 * Contraction timer list screen built on HomeListScreen from a title and a request path. Its
 * starter passes no extras, and the floating entry from UterineContractionManager opens it.
 */
package com.prirerix.home.uterinecontraction;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 宫缩计时：按页面参数从 /preg/contraction/record 取列表显示。
 */
public class UterineContractionCounterActivity extends HomeListScreen {

	public static void startUterineContractionCounterActivity(Context context) {
		launch(context, UterineContractionCounterActivity.class);
	}

	@Override
	protected String screenTitle() {
		return "宫缩计时";
	}

	@Override
	protected String requestPath() {
		return "/preg/contraction/record";
	}
}
