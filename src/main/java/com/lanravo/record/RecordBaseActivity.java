/*
 * Base screen for the record pages: it inflates the list layout, binds the list, empty text,
 * progress view and input bar, and adapts the shared records list. Subclasses call loadRecords, or
 * request for other endpoints. request runs an LmbRequestRunabel POST on the shared executor, and
 * answer turns its callbacks into progress toggling, ret checking and toasts. Subclasses handle
 * their own buttons by overriding onClick and passing other clicks up.
 */
package com.lanravo.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.prirerix.home.base.PregDefine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录（时光轴）各页面共用：标题栏 + 记录列表（时间、文字、图片）+ 可选的输入栏，数据来自 PregDefine.host 下的记录接口
 */
public abstract class RecordBaseActivity extends BaseActivity {

	protected ListView lv;
	protected TextView empty_tv;
	protected View progress;
	protected EditText input_et;
	protected Button input_btn;
	/**
	 * Shared by the adapter and subclasses; each map holds id, content, create_time and picture,
	 * and loadRecords replaces the whole list on every load.
	 */
	protected final List<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
	protected BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.base_b_record_list);
		if (btnLeft != null) {
			btnLeft.setOnClickListener(this);
		}
		hideBtnRight();
		lv = (ListView) findViewById(R.id.record_list);
		empty_tv = (TextView) findViewById(R.id.record_empty);
		progress = findViewById(R.id.record_progress);
		input_et = (EditText) findViewById(R.id.record_input);
		input_btn = (Button) findViewById(R.id.record_btn);
		// The input button is routed to onClick, where subclasses decide what it does.
		input_btn.setOnClickListener(this);
		adapter = new BaseAdapter() {
			public int getCount() {
				return records.size();
			}

			public Object getItem(int position) {
				return records.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled, so every field below is set again for each position.
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_b_record_item, parent, false);
				}
				HashMap<String, String> item = records.get(position);
				((TextView) convertView.findViewById(R.id.record_item_time)).setText(formatTime(item.get("create_time")));
				((TextView) convertView.findViewById(R.id.record_item_content)).setText(item.get("content"));
				ImageView pic = (ImageView) convertView.findViewById(R.id.record_item_pic);
				String picture = item.get("picture");
				// Visibility is reset on every bind, so a recycled row that had a picture does not
				// keep it for an item without one.
				pic.setVisibility(TextUtils.isEmpty(picture) ? View.GONE : View.VISIBLE);
				if (!TextUtils.isEmpty(picture)) {
					imageLoader.displayImage(picture, pic);
				}
				return convertView;
			}
		};
		lv.setAdapter(adapter);
	}

	/** 秒级时间戳显示为日期 */
	private static String formatTime(String seconds) {
		try {
			// Seconds are multiplied by 1000 for Date, e.g. "1500000000" becomes 1500000000000 ms,
			// formatted in the device's default time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
		} catch (Exception e) {
			// Unparsable input is shown as it is, e.g. "abc" stays "abc", and null becomes an
			// empty string.
			return seconds == null ? "" : seconds;
		}
	}

	/** 显示输入栏（发记录、申请开通） */
	protected void showInput(boolean withText, String btnText) {
		// Subclasses call this to show the input bar, with or without the text field.
		findViewById(R.id.record_input_ll).setVisibility(View.VISIBLE);
		input_et.setVisibility(withText ? View.VISIBLE : View.GONE);
		input_btn.setText(btnText);
	}

	/**
	 * 请求记录列表：data.list 中每项的 id、content、picture（或 pictures 的第一张）、create_time
	 */
	protected void loadRecords(String path, Map<String, String> params, final String emptyText) {
		request(path, params, new Callback() {
			public void onData(JSONObject data) {
				// Cleared before refilling, so a reload replaces the old rows instead of appending
				// to them.
				records.clear();
				// A null data object or a missing list leaves records empty, so the empty text
				// becomes visible.
				JSONArray list = data == null ? null : data.optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					records.add(toItem(list.optJSONObject(i)));
				}
				adapter.notifyDataSetChanged();
				// The empty text is set on every successful load, but it is shown only when no
				// rows came back.
				empty_tv.setText(emptyText);
				empty_tv.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Missing fields become empty strings through optString; a null object yields an empty map,
	 * whose row shows blank time and content.
	 */
	protected static HashMap<String, String> toItem(JSONObject obj) {
		HashMap<String, String> item = new HashMap<String, String>();
		if (obj == null) {
			return item;
		}
		item.put("id", obj.optString("id"));
		item.put("content", obj.optString("content"));
		item.put("create_time", obj.optString("create_time"));
		String picture = obj.optString("picture");
		JSONArray pictures = obj.optJSONArray("pictures");
		// "picture" wins; only when it is empty is the first entry of "pictures" used, e.g.
		// {"pictures":["a.jpg","b.jpg"]} gives a.jpg.
		if (TextUtils.isEmpty(picture) && pictures != null && pictures.length() > 0) {
			picture = pictures.optString(0);
		}
		item.put("picture", picture);
		return item;
	}

	protected interface Callback {
		void onData(JSONObject data);
	}

	/**
	 * POST 到 PregDefine.host + path；ret 为 "0" 时把 data 交给回调（主线程），否则提示 msg
	 */
	protected void request(String path, Map<String, String> params, final Callback callback) {
		// The full URL is PregDefine.host + path; the inner callback passes on only the "data"
		// object, which is null when the reply has none.
		BaseTools.getExecutorService().execute(new LmbRequestRunabel(this, 0, PregDefine.host + path, LmbRequestRunabel.POST, params, answer(new Callback() {
			public void onData(JSONObject json) {
				callback.onData(json.optJSONObject("data"));
			}
		})));
	}

	/** 请求中显示进度；ret 为 "0" 时把整个回答交给回调（主线程），否则提示 msg */
	protected LmbRequestCallBack answer(final Callback callback) {
		// One callback per request: onStart shows the progress view, and both onSuccess and
		// onFault hide it again.
		return new LmbRequestCallBack() {
			public void onStart(int requestId) {
				progress.setVisibility(View.VISIBLE);
			}

			public void onSuccess(int requestId, String url, Map<String, String> p, String result) {
				progress.setVisibility(View.GONE);
				// A body that is not valid JSON shows the generic failure string instead of
				// throwing.
				try {
					JSONObject json = new JSONObject(result);
					// Only ret "0" reaches the callback; any other ret shows the server's msg.
					if ("0".equals(json.optString("ret"))) {
						callback.onData(json);
					} else {
						showShortToast(json.optString("msg"));
					}
				} catch (Exception e) {
					showShortToast(R.string.request_failed);
				}
			}

			// Transport failures show the same generic failure string as unparsable replies.
			public void onFault(int requestId, String url, String msg) {
				progress.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}
		};
	}

	/**
	 * The base class handles only the back button; subclasses that override onClick pass other
	 * clicks here.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnLeft) {
			finish();
		}
	}
}
