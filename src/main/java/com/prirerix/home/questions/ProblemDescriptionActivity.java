/*
 * Form screen for describing a question. It gives HomeFormScreen its title, the
 * /expert-qa/question/add path and a single text field. One launcher passes bid, from_ref and
 * extra_param. The other passes questionId, bid and an existing description.
 */
package com.prirerix.home.questions;

import android.content.Context;
import android.content.Intent;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.HomeFormScreen;

/**
 * 描述问题：填写后提交到 /expert-qa/question/add。
 */
public class ProblemDescriptionActivity extends HomeFormScreen {

	public static void startProblemDescriptionActivity(Context context, String bid, String from_ref, String extra_param) {
		Intent intent = new Intent(context, ProblemDescriptionActivity.class);
		intent.putExtra("bid", bid);
		intent.putExtra("from_ref", from_ref);
		intent.putExtra("extra_param", extra_param);
		Tools.startActivity(context, intent);
	}

	public static void startAgainReplenishProblemDescriptionActivity(Context context, int questionId, String bid, String description) {
		Intent intent = new Intent(context, ProblemDescriptionActivity.class);
		// questionId is stored as a string, so it must be read back with getStringExtra.
		intent.putExtra("questionId", String.valueOf(questionId));
		intent.putExtra("bid", bid);
		intent.putExtra("description", description);
		Tools.startActivity(context, intent);
	}

	@Override
	protected String screenTitle() {
		return "描述问题";
	}

	@Override
	protected String requestPath() {
		return "/expert-qa/question/add";
	}

	@Override
	protected String[][] fields() {
		return new String[][]{{"description", "请描述您的问题", "text"}};
	}
}
