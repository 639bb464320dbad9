/*
 * Past rumor questions as a HomeListScreen list from /preg/cutrumor/past; tapping a row opens
 * RumorDetailActivity with the row's id field, which optString turns into an empty string when
 * absent.
 */
package com.prirerix.home.main.preg.rumor;

import android.content.Context;

import com.prirerix.home.base.HomeListScreen;

import org.json.JSONObject;

/**
 * 往期谣言：列表，点一条看详情。
 */
public class RumorPastListActivity extends HomeListScreen {

	public static void startActivity(Context context) {
		launch(context, RumorPastListActivity.class);
	}

	@Override
	protected String screenTitle() {
		return "往期谣言";
	}

	@Override
	protected String requestPath() {
		return "/preg/cutrumor/past";
	}

	@Override
	protected void onItemClick(JSONObject item) {
		RumorDetailActivity.startActivity(this, item.optString("id"));
	}
}
