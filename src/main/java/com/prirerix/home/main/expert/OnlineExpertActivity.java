/*
 * A HomeListScreen subclass that only supplies its title and request path through the two
 * overrides; the base class does the launching and listing.
 */
package com.prirerix.home.main.expert;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 在线专家：按页面参数从 /preg/expert/online 取列表显示。
 */
public class OnlineExpertActivity extends HomeListScreen {

	/**
	 * isToAsk is handed to launch as an extra under the key "isToAsk".
	 */
	public static void startActivity(Context context, boolean isToAsk) {
		launch(context, OnlineExpertActivity.class, "isToAsk", isToAsk);
	}

	@Override
	protected String screenTitle() {
		return "在线专家";
	}

	@Override
	protected String requestPath() {
		return "/preg/expert/online";
	}
}
