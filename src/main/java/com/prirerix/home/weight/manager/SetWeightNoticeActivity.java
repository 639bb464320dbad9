/*
 * Weight reminder form on HomeFormScreen that supplies a title, a submit path and a field list.
 * The starter opens it through Tools.startActivity.
 */
package com.prirerix.home.weight.manager;

import android.app.Activity;
import android.content.Intent;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.HomeFormScreen;

/**
 * 体重记录提醒：填写后提交到 /preg/weight/remind。
 */
public class SetWeightNoticeActivity extends HomeFormScreen {

	public static void startSetWeightNoticeActivity(Activity context) {
		Intent intent = new Intent(context, SetWeightNoticeActivity.class);
		Tools.startActivity(context, intent);
	}

	@Override
	protected String screenTitle() {
		return "体重记录提醒";
	}

	@Override
	protected String requestPath() {
		return "/preg/weight/remind";
	}

	@Override
	protected String[][] fields() {
		// One field row of three strings: the remind_time key, its prompt and "text".
		return new String[][]{{"remind_time", "每天提醒时间（如 08:00）", "text"}};
	}
}
