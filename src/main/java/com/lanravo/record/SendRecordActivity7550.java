/*
 * Lets the user write a record and publish it, optionally with chosen local photos. Each static
 * starter fills a different set of extras for its entry point (plan, group with city, message,
 * timeline photos, topic), and all of them go through start. onCreate takes the title from title
 * or msg_title and shows how many photos were chosen. Tapping the input button collects the text
 * and whichever string extras are present. publish then uploads the photos one at a time, calling
 * itself after each upload, and finally posts /record/add and closes the page on success.
 */
package com.lanravo.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.main.common.PPHttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 发记录：文字（及推荐时选好的本地图片 paths），来自计划、帮、消息、推荐或时光轴；发成功后关闭
 */
public class SendRecordActivity7550 extends RecordBaseActivity {

	/**
	 * setClass lets the starters pass bare Intents that carry only extras.
	 */
	private static void start(Context context, Intent intent) {
		intent.setClass(context, SendRecordActivity7550.class);
		Tools.startActivity(context, intent);
	}

	public static void startSendRecordActivity(Context context, String planId, String title) {
		start(context, new Intent().putExtra("plan_id", planId).putExtra("title", title));
	}

	public static void startSendRecordActivity(Context context, String bid, String city, int from) {
		start(context, new Intent().putExtra("bid", bid).putExtra("city", city).putExtra("from", from));
	}

	public static void startSendRecordActivity(Context context, String type, String msg_title, String msg_id, int from) {
		start(context, new Intent().putExtra("type", type).putExtra("msg_title", msg_title).putExtra("msg_id", msg_id).putExtra("from", from));
	}

	public static void startSendRecordActivity(Context context, List<String> paths, String time, String topicId, String year,
			String month, String day, String hour, String minute) {
		// The list is copied into an ArrayList because putStringArrayListExtra needs that type;
		// null stays null.
		start(context, new Intent().putStringArrayListExtra("paths", paths == null ? null : new ArrayList<String>(paths))
				.putExtra("time", time).putExtra("topic_id", topicId).putExtra("year", year).putExtra("month", month)
				.putExtra("day", day).putExtra("hour", hour).putExtra("minute", minute));
	}

	public static void startSendRecordActivityForAllTime(Context context, String topicId, String uid, String nickname) {
		start(context, new Intent().putExtra("topic_id", topicId).putExtra("uid", uid).putExtra("nickname", nickname));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// title (from a plan) wins over msg_title (from a message); if both are empty, the default
		// heading is used.
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			title = getIntent().getStringExtra("msg_title");
		}
		setTitle(TextUtils.isEmpty(title) ? "记录" : title);
		showInput(true, "发布");
		ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
		empty_tv.setVisibility(View.VISIBLE);
		// The text is blank when no photos were chosen; with 3 paths it reads 已选 3 张照片.
		empty_tv.setText(paths == null || paths.isEmpty() ? "" : "已选 " + paths.size() + " 张照片");
	}

	@Override
	public void onClick(View v) {
		if (v == input_btn) {
			String content = input_et.getText().toString().trim();
			// Trimming means whitespace-only input is rejected with a toast and nothing is sent.
			if (content.length() == 0) {
				showShortToast("写点什么吧");
				return;
			}
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("content", content);
			// Only non-empty values are added, so each entry point sends just its own keys. year,
			// month, day, hour, minute, uid and nickname are not in this list and are never sent.
			String[] keys = { "plan_id", "bid", "city", "type", "msg_id", "topic_id", "time" };
			for (String key : keys) {
				String value = getIntent().getStringExtra(key);
				if (!TextUtils.isEmpty(value)) {
					params.put(key, value);
				}
			}
			// from is an int extra; when it is absent, "-1" is sent.
			params.put("from", String.valueOf(getIntent().getIntExtra("from", -1)));
			// Starts with an empty array whose length doubles as the index of the next photo to
			// upload.
			publish(params, new JSONArray());
		} else {
			super.onClick(v);
		}
	}

	/** 逐张上传选好的图片（地址在 msg），传完后随记录发出（pictures） */
	private void publish(final LinkedHashMap<String, String> params, final JSONArray pictures) {
		ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
		// Example with 2 paths: the first call uploads paths[0], and its callback appends the
		// returned msg and calls publish again. The second call uploads paths[1]. The third call
		// sees length 2, equal to the size, and falls through to posting the record.
		if (paths != null && pictures.length() < paths.size()) {
			LinkedHashMap<String, String> upload = new LinkedHashMap<String, String>();
			upload.put("category", "preg");
			BaseTools.getExecutorService().execute(new LmbRequestRunabel(this, 0, PregDefine.host + PPHttpUrl.PP_Upload_Image, upload, "file_name",
					paths.get(pictures.length()), null, answer(new Callback() {
				public void onData(JSONObject json) {
					// put returns the same array, so the next call sees its length grown by one.
					publish(params, pictures.put(json.optString("msg")));
				}
			})));
			return;
		}
		// pictures is sent as a JSON array string only when at least one photo was uploaded.
		if (pictures.length() > 0) {
			params.put("pictures", pictures.toString());
		}
		request("/record/add", params, new Callback() {
			public void onData(JSONObject data) {
				showShortToast("发布成功");
				finish();
			}
		});
	}
}
