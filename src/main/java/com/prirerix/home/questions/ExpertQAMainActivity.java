/*
 * Expert Q&A home. It gives HomeListScreen its title and the /expert-qa/index path, and its
 * launcher passes only from_ref to launch.
 */
package com.prirerix.home.questions;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 专家问答：按页面参数从 /expert-qa/index 取列表显示。
 */
public class ExpertQAMainActivity extends HomeListScreen {

	public static void start(Context context, String from_ref) {
		launch(context, ExpertQAMainActivity.class, "from_ref", from_ref);
	}

	@Override
	protected String screenTitle() {
		return "专家问答";
	}

	@Override
	protected String requestPath() {
		return "/expert-qa/index";
	}
}
