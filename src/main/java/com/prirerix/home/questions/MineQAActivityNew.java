/*
 * The user's own Q&A list. It gives HomeListScreen its title and the /expert-qa/mine path, and its
 * launcher passes no extras.
 */
package com.prirerix.home.questions;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 我的问答：按页面参数从 /expert-qa/mine 取列表显示。
 */
public class MineQAActivityNew extends HomeListScreen {

	public static void start(Context context) {
		launch(context, MineQAActivityNew.class);
	}

	@Override
	protected String screenTitle() {
		return "我的问答";
	}

	@Override
	protected String requestPath() {
		return "/expert-qa/mine";
	}
}
