/*
 * Searches the user's favorites by keyword and lists the titles that match. The keyword comes
 * either from start's intent extra, which triggers a search at once, or from the input box and its
 * button. search posts the keyword with page 1 and page size 25 on the shared executor. When ret
 * is "0", the items and titles lists are refilled together and the adapter is redrawn. Tapping a
 * row opens its url in a web view or, when it has none, opens the topic by tid or id.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.prirerix.home.base.PregDefine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索我的收藏：按关键词在收藏列表（/preg/favorite/listfavorite）中查找，点击打开帖子或网页
 */
public class FavoriteSearchAct extends BaseActivity {

	private EditText keyword_et;
	private TextView empty_tv;
	/**
	 * Runs parallel to titles: index i in both lists describes the same row, so the two must be
	 * cleared and filled together.
	 */
	private final List<JSONObject> items = new ArrayList<JSONObject>();
	private final List<String> titles = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public static void start(Context context, String keyword) {
		Intent intent = new Intent(context, FavoriteSearchAct.class);
		intent.putExtra("keyword", keyword);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("搜索收藏");
		hideBtnRight();
		if (btnLeft != null) {
			btnLeft.setOnClickListener(this);
		}
		setContentLayout(R.layout.base_b_record_list);
		// Reuses a generic record-list layout, showing its hidden input row and relabelling its
		// button.
		findViewById(R.id.record_input_ll).setVisibility(View.VISIBLE);
		keyword_et = (EditText) findViewById(R.id.record_input);
		keyword_et.setMinLines(1);
		keyword_et.setHint("输入关键词");
		findViewById(R.id.record_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.record_btn)).setText("搜索");
		empty_tv = (TextView) findViewById(R.id.record_empty);
		ListView lv = (ListView) findViewById(R.id.record_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject item = items.get(position);
				// Rows with a non-empty url open as web pages; every other row is treated as a
				// topic.
				if (!TextUtils.isEmpty(item.optString("url"))) {
					WebViewAct.startInstance(FavoriteSearchAct.this, item.optString("title"), item.optString("url"));
				} else {
					// tid is used first; id is the fallback when the item has no tid key.
					String tid = item.optString("tid", item.optString("id"));
					TopicDetailActivity.startTopicDetailAct(FavoriteSearchAct.this, tid, 0);
				}
			}
		});
		String keyword = getIntent().getStringExtra("keyword");
		if (!TextUtils.isEmpty(keyword)) {
			keyword_et.setText(keyword);
			search(keyword);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnLeft) {
			finish();
		} else if (v.getId() == R.id.record_btn) {
			String keyword = keyword_et.getText().toString().trim();
			// Blank or whitespace-only input does nothing.
			if (keyword.length() > 0) {
				hideInputBoard();
				search(keyword);
			}
		}
	}

	private void search(String keyword) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("keyword", keyword);
		// Only the first 25 results are fetched; no later pages are ever requested.
		params.put("p", "1");
		params.put("ps", "25");
		BaseTools.getExecutorService().execute(new LmbRequestRunabel(this, 0, PregDefine.host + "/preg/favorite/listfavorite", LmbRequestRunabel.POST, params,
				new LmbRequestCallBack() {
					public void onStart(int requestId) {
					}

					public void onSuccess(int requestId, String url, Map<String, String> p, String result) {
						try {
							JSONObject json = new JSONObject(result);
							// A non-zero ret shows msg and leaves the previous results on screen.
							if (!"0".equals(json.optString("ret"))) {
								showShortToast(json.optString("msg"));
								return;
							}
							JSONObject data = json.optJSONObject("data");
							JSONArray list = data == null ? null : data.optJSONArray("list");
							// A missing data or list object still clears the results and shows the
							// empty text.
							items.clear();
							titles.clear();
							for (int i = 0; list != null && i < list.length(); i++) {
								items.add(list.optJSONObject(i));
								titles.add(list.optJSONObject(i).optString("title"));
							}
							adapter.notifyDataSetChanged();
							empty_tv.setText("没有找到相关收藏");
							empty_tv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					public void onFault(int requestId, String url, String msg) {
						// A network failure also leaves the previous results showing.
						showShortToast(R.string.request_failed);
					}
				}));
	}
}
