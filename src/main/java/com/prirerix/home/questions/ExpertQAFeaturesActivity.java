/*
 * Expert Q&A feature list. It gives HomeListScreen its title and the /expert-qa/features path, and
 * its launcher passes from_ref and referral to launch.
 */
package com.prirerix.home.questions;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 专家问答：按页面参数从 /expert-qa/features 取列表显示。
 */
public class ExpertQAFeaturesActivity extends HomeListScreen {

	public static void start(Context context, String from_ref, String referral) {
		launch(context, ExpertQAFeaturesActivity.class, "from_ref", from_ref, "referral", referral);
	}

	@Override
	protected String screenTitle() {
		return "专家问答";
	}

	@Override
	protected String requestPath() {
		return "/expert-qa/features";
	}
}
