package com.prirerix.home.main.painspot;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 痛点解答：按页面参数从 /preg/painspot/index 取列表显示。
 */
public class PainSpotActivity extends HomeListScreen {

	public static void start(Context context, String bb_type, String wallPaperId) {
		launch(context, PainSpotActivity.class, "bb_type", bb_type, "wallPaperId", wallPaperId);
	}

	@Override
	protected String screenTitle() {
		return "痛点解答";
	}

	@Override
	protected String requestPath() {
		return "/preg/painspot/index";
	}
}
