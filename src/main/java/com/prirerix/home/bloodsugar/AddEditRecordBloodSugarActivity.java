/*
 * Form screen for recording blood sugar with a single numeric field, handed to the HomeFormScreen
 * base with its title and save path. Both starters build the same Intent through recordIntent; the
 * longer one adds record_state. Every extra, including the boolean and the ints, is stored as a
 * String.
 */
package com.prirerix.home.bloodsugar;

import android.content.Context;
import android.content.Intent;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.HomeFormScreen;

/**
 * 记录血糖：填写后提交到 /preg/bloodsugar/save。
 */
public class AddEditRecordBloodSugarActivity extends HomeFormScreen {

	public static void startAddEditRecordBloodSugarActivity(Context context, boolean isEdit, String record_id, String from_ref, int create_time, String dbThread, String mark) {
		Tools.startActivity(context, recordIntent(context, isEdit, record_id, from_ref, create_time, dbThread, mark));
	}

	public static void startAddEditRecordBloodSugarActivity(Context context, boolean isEdit, String record_id, String from_ref, int create_time, String dbThread, String mark, int record_state) {
		Intent intent = recordIntent(context, isEdit, record_id, from_ref, create_time, dbThread, mark);
		// The int is sent as text, e.g. 2 becomes "2".
		intent.putExtra("record_state", String.valueOf(record_state));
		Tools.startActivity(context, intent);
	}

	private static Intent recordIntent(Context context, boolean isEdit, String record_id, String from_ref, int create_time, String dbThread, String mark) {
		Intent intent = new Intent(context, AddEditRecordBloodSugarActivity.class);
		intent.putExtra("isEdit", String.valueOf(isEdit));
		intent.putExtra("record_id", record_id);
		intent.putExtra("from_ref", from_ref);
		// Unlike the blood pressure form, create_time is always sent here, converted to a String.
		intent.putExtra("create_time", String.valueOf(create_time));
		intent.putExtra("dbThread", dbThread);
		intent.putExtra("mark", mark);
		return intent;
	}

	@Override
	protected String screenTitle() {
		return "记录血糖";
	}

	@Override
	protected String requestPath() {
		return "/preg/bloodsugar/save";
	}

	@Override
	protected String[][] fields() {
		// One row: parameter key, display label, input kind.
		return new String[][]{{"blood_sugar", "血糖（mmol/L）", "number"}};
	}
}
