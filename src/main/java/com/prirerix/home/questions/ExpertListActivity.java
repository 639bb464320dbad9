/*
 * Expert list screen on /expert-qa/expert/list with two entry modes. start opens the list for
 * browsing. startActivityForResult sets a forResult flag, so tapping an expert returns uid and
 * name to the caller instead of running the default item action.
 */
package com.prirerix.home.questions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.prirerix.home.base.HomeListScreen;

/**
 * 专家列表：按页面参数从 /expert-qa/expert/list 取列表显示。
 */
public class ExpertListActivity extends HomeListScreen {

	public static void start(Context context, int orderType, String from_ref, String question_id) {
		launch(context, ExpertListActivity.class, "orderType", orderType, "from_ref", from_ref, "question_id", question_id);
	}

	/** 选择专家后把专家 uid 作为结果返回 */
	public static void startActivityForResult(Activity activity, String bbType, int county_id, String from, int requestCode) {
		Intent intent = new Intent(activity, ExpertListActivity.class);
		// Null arguments become empty strings and county_id is stored as a string, so every extra
		// here is read back as a String.
		intent.putExtra("bb_type", bbType == null ? "" : bbType);
		intent.putExtra("county_id", String.valueOf(county_id));
		intent.putExtra("from", from == null ? "" : from);
		intent.putExtra("forResult", "1");
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onItemClick(org.json.JSONObject item) {
		// Only the "1" set by startActivityForResult turns on result mode. Launches through start
		// fall through to the base click handling.
		if ("1".equals(getIntent().getStringExtra("forResult"))) {
			Intent data = new Intent();
			data.putExtra("uid", item.optString("uid"));
			data.putExtra("name", item.optString("name"));
			setResult(RESULT_OK, data);
			finish();
		} else {
			super.onItemClick(item);
		}
	}

	@Override
	protected String screenTitle() {
		return "专家列表";
	}

	@Override
	protected String requestPath() {
		return "/expert-qa/expert/list";
	}
}
