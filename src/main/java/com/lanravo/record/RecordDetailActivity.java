/*
 * Shows one record as a list: the record's own fields become the first row, and each picture from
 * the server becomes its own row after it. startInstance packs every launch argument into intent
 * extras, but onCreate reads only record_id. It asks /record/detail, then rebuilds the inherited
 * records list and refreshes the inherited adapter.
 */
package com.lanravo.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 记录详情：文字与全部图片
 * extras: record_id, create_time, sendTopic, actFinish, mark, dbThread, videoCurrentPosition
 */
public class RecordDetailActivity extends RecordBaseActivity {

	/**
	 * Short form with no topic, no finishing of the caller, no mark or thread, and video position
	 * 0.
	 */
	public static void startInstance(Context context, String record_id, int create_time) {
		startInstance(context, record_id, false, false, null, null, create_time, 0);
	}

	public static void startInstance(Context context, String record_id, boolean sendTopic, boolean actFinish, String mark,
			String dbThread, int create_time, int videoCurrentPosition) {
		Intent intent = new Intent(context, RecordDetailActivity.class);
		intent.putExtra("record_id", record_id);
		intent.putExtra("sendTopic", sendTopic);
		intent.putExtra("actFinish", actFinish);
		intent.putExtra("mark", mark);
		intent.putExtra("dbThread", dbThread);
		intent.putExtra("create_time", create_time);
		intent.putExtra("videoCurrentPosition", videoCurrentPosition);
		// A non-Activity context such as the application context needs FLAG_ACTIVITY_NEW_TASK to
		// start an Activity. actFinish closes the caller only when it is an Activity, and the
		// caller finishes before the new page is started.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (actFinish) {
			((android.app.Activity) context).finish();
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("记录详情");
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// A missing record_id is sent as an empty string, so the params map never holds null.
		params.put("record_id", getIntent().getStringExtra("record_id") == null ? "" : getIntent().getStringExtra("record_id"));
		request("/record/detail", params, new Callback() {
			public void onData(JSONObject data) {
				// Clearing first means a null response leaves an empty list rather than stale
				// rows.
				records.clear();
				if (data != null) {
					HashMap<String, String> head = toItem(data);
					// The head row's picture is forced empty; only the rows added below carry a
					// picture.
					head.put("picture", "");
					records.add(head);
					// 每张图片一行
					JSONArray pictures = data.optJSONArray("pictures");
					// A missing "pictures" array gives null and skips the loop. A record with 3
					// pictures yields 4 rows; a record with none yields only the head row.
					for (int i = 0; pictures != null && i < pictures.length(); i++) {
						HashMap<String, String> item = new HashMap<String, String>();
						item.put("picture", pictures.optString(i));
						records.add(item);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
