/*
 * Subject page reusing PainSpotActivity's list with its own title and the /preg/subject/index
 * path; start forwards bb_type and wallPaperId to the shared start helper.
 */
package com.prirerix.home.main.subject;

import android.content.Context;

import com.prirerix.home.main.painspot.PainSpotActivity;

/**
 * 专题页：广告、商品与"查看更多"等条目，与痛点解答同一种列表。
 */
public class SubjectActivity extends PainSpotActivity {

	public static void start(Context context, String bb_type, String wallPaperId) {
		start(context, SubjectActivity.class, bb_type, wallPaperId);
	}

	@Override
	protected String screenTitle() {
		return "专题";
	}

	@Override
	protected String requestPath() {
		return "/preg/subject/index";
	}
}
