/*
 * Shows the record-feature application status passed in the intent and, when nothing has been
 * applied for, a button with no text field. Pressing it posts an empty parameter map to
 * /record/apply. On success the screen switches to the under-review state and the result is set to
 * RESULT_OK.
 */
package com.lanravo.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanravo.utils.Tools;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * 申请开通记录功能。record_apply_status：0 未申请，1 审核中，其他 已开通；申请成功后返回 RESULT_OK
 */
public class ApplyForOpenRecordActivity extends RecordBaseActivity {

	public static void startApplyForOpenRecordActivity(Context context, int recordApplyStatus) {
		Intent intent = new Intent(context, ApplyForOpenRecordActivity.class);
		intent.putExtra("record_apply_status", recordApplyStatus);
		Tools.startActivity(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("申请开通记录");
		// When the extra is missing, the status defaults to 0 (not applied).
		showStatus(getIntent().getIntExtra("record_apply_status", 0));
	}

	/**
	 * 0 shows the apply button, 1 shows the under-review text, and every other value, e.g. 2 or
	 * -1, shows the text for an already opened feature.
	 */
	private void showStatus(int status) {
		empty_tv.setVisibility(View.VISIBLE);
		if (status == 0) {
			empty_tv.setText("开通后可以用时光轴记录宝宝成长的每一天");
			showInput(false, "申请开通");
		} else {
			empty_tv.setText(status == 1 ? "申请已提交，正在审核中" : "记录功能已开通");
			// The whole input bar is hidden once an application exists, so it cannot be sent twice
			// from this screen.
			findViewById(com.lanravo.pregnancypartner.R.id.record_input_ll).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == input_btn) {
			// The callback runs only when ret is "0"; errors are shown by the base class as
			// toasts.
			request("/record/apply", new LinkedHashMap<String, String>(), new Callback() {
				public void onData(JSONObject data) {
					showStatus(1);
					setResult(RESULT_OK);
				}
			});
		} else {
			// Other clicks, such as the back button, go to the base handler.
			super.onClick(v);
		}
	}
}
