/*
 * Form screen for recording blood pressure: it supplies a title, a save path and three numeric
 * fields to the HomeFormScreen base. Both static starters build the same Intent through
 * recordIntent; the longer one adds a create_time extra. Every extra is put as a String, including
 * the boolean and the int, so the receiving side must read them as strings.
 */
package com.prirerix.home.bloodpressure;

import android.content.Context;
import android.content.Intent;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.HomeFormScreen;

/**
 * 记录血压：填写后提交到 /preg/bloodpressure/save。
 */
public class AddEditRecordBloodPressureActivity extends HomeFormScreen {

	public static void startAddEditRecordBloodPressureActivity(Context context, boolean isEdit, String record_id, String from_ref, String day_date, String get_time) {
		Tools.startActivity(context, recordIntent(context, isEdit, record_id, from_ref, day_date, get_time));
	}

	public static void startAddEditRecordBloodPressureActivity(Context context, boolean isEdit, String record_id, String from_ref, String day_date, String get_time, int create_time) {
		Intent intent = recordIntent(context, isEdit, record_id, from_ref, day_date, get_time);
		// The int is sent as text, e.g. 1700 becomes "1700".
		intent.putExtra("create_time", String.valueOf(create_time));
		Tools.startActivity(context, intent);
	}

	private static Intent recordIntent(Context context, boolean isEdit, String record_id, String from_ref, String day_date, String get_time) {
		Intent intent = new Intent(context, AddEditRecordBloodPressureActivity.class);
		// Stored as the string "true" or "false" rather than as a boolean extra.
		intent.putExtra("isEdit", String.valueOf(isEdit));
		intent.putExtra("record_id", record_id);
		intent.putExtra("from_ref", from_ref);
		intent.putExtra("day_date", day_date);
		intent.putExtra("get_time", get_time);
		return intent;
	}

	@Override
	protected String screenTitle() {
		return "记录血压";
	}

	@Override
	protected String requestPath() {
		return "/preg/bloodpressure/save";
	}

	@Override
	protected String[][] fields() {
		// Each row holds a parameter key, a display label and an input kind, in that order.
		return new String[][]{{"systolic", "收缩压（mmHg）", "number"},
				{"diastolic", "舒张压（mmHg）", "number"},
				{"heart_rate", "心率（次/分）", "number"}};
	}
}
