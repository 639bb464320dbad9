/*
 * Member college list. It gives HomeListScreen its title and the /course/member/college path, and
 * its launcher passes no extras.
 */
package com.prirerix.home.questions;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 会员学院：按页面参数从 /course/member/college 取列表显示。
 */
public class MemberCollegeActivity extends HomeListScreen {

	public static void startMemberCollegeActivity(Context context) {
		launch(context, MemberCollegeActivity.class);
	}

	@Override
	protected String screenTitle() {
		return "会员学院";
	}

	@Override
	protected String requestPath() {
		return "/course/member/college";
	}
}
