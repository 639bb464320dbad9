/*
 * Shows the pictures of one record thread, one per list row, then scrolls to a starting row.
 * startActivity stores dbThread, mark and position as extras. onCreate sends dbThread as "thread"
 * and mark as "uid" to /record/picture/list, rebuilds records from the returned "list", and
 * selects the starting row after the adapter refresh.
 */
package com.lanravo.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanravo.utils.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 记录的大图模式：一个记录串（dbThread）里的图片逐张大图显示，从 position 开始
 */
public class RecordDetailsBigPicModeActivity extends RecordBaseActivity {

	public static void startActivity(Context context, String dbThread, String mark) {
		startActivity(context, dbThread, mark, 0);
	}

	public static void startActivity(Context context, String dbThread, String mark, int position) {
		Intent intent = new Intent(context, RecordDetailsBigPicModeActivity.class);
		intent.putExtra("dbThread", dbThread);
		intent.putExtra("mark", mark);
		intent.putExtra("position", position);
		Tools.startActivity(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("大图模式");
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Null extras are sent as empty strings.
		params.put("thread", getIntent().getStringExtra("dbThread") == null ? "" : getIntent().getStringExtra("dbThread"));
		params.put("uid", getIntent().getStringExtra("mark") == null ? "" : getIntent().getStringExtra("mark"));
		request("/record/picture/list", params, new Callback() {
			public void onData(JSONObject data) {
				records.clear();
				JSONArray list = data == null ? null : data.optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					HashMap<String, String> item = toItem(list.optJSONObject(i));
					// When toItem yields no picture, the entry's own string form becomes the
					// picture, which covers list entries that are bare URL strings.
					if (item.get("picture") == null || item.get("picture").length() == 0) {
						item.put("picture", list.optString(i));
					}
					records.add(item);
				}
				adapter.notifyDataSetChanged();
				// Selection happens after notifyDataSetChanged so the rows exist; a missing
				// position means row 0, the top.
				lv.setSelection(getIntent().getIntExtra("position", 0));
			}
		});
	}
}
