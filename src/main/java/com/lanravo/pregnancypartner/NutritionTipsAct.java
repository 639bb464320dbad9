/*
 * Shows a scrolling list of nutrition tips fetched from the server and scrolls it to the week
 * passed in by the caller. onCreate reads the optional "week" extra into the week field and then
 * asks for the first page. getNutritionTips posts the request and, on success, turns each JSON
 * list item into a string map, appends it to dataList and rebinds a fresh adapter. The progress
 * bar is shown when the request starts and hidden on every outcome.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.adapter.NutritionTipsAdapter;
import com.lanravo.utils.Common;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营养提示
 * 
 */
public class NutritionTipsAct extends BaseActivity {

	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;

	@ViewInject(R.id.back)
	private Button backBtn;

	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;

	/**
	 * Position the list scrolls to once data arrives. It stays 0 when no usable "week" extra is
	 * given.
	 */
	private int week = 0;

	/**
	 * Page counter: it resets to 1 on a first fetch and goes up by one on each later fetch.
	 */
	private int page = 1;

	/**
	 * Rows shown by the adapter, each a map holding id, week, content, preg_date, bb_perid_icon
	 * and bb_perid_desc. A new list is created only on a first fetch, so later fetches append to
	 * it.
	 */
	private ArrayList<HashMap<String, String>> dataList;

	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;

	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);
		ViewUtils.inject(this);
		title_text_tv.setText("营养提示 ");
		// The extra arrives as a string. An empty value leaves week at 0, and otherwise it is
		// parsed as an int, so "12" gives 12.
		if (getIntent().hasExtra("week")) {
			String weekStr = getIntent().getStringExtra("week");
			if (!"".equals(weekStr) && weekStr.length() > 0) {
				this.week = Integer.parseInt(weekStr);
			}
		}
		getNutritionTips(true);
		// Statistics are recorded only when the caller supplies a non-empty "type" extra, which is
		// passed along with "0".
		if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
			Common.statistics(getIntent().getStringExtra("type"), "0");
		}
	}

	/**
	 * 获取营养提示
	 * 
	 * @param isFirstGet
	 */
	private void getNutritionTips(boolean isFirstGet) {
		RequestParams params = new RequestParams("UTF-8");
		// A first fetch starts over from page 1 with an empty list. Any other fetch keeps the rows
		// it already has and moves to the next page.
		if (isFirstGet) {
			page = 1;
			dataList = new ArrayList<HashMap<String, String>>();
		} else {
			page++;
		}
		params.addBodyParameter("ps", "25");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);

		// The stored cookies are attached before sending, so the request carries the user's
		// session.
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://open.pregapp.example/preg/week/nutlist", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						progress_ll.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						showShortToast(Integer.valueOf(R.string.request_failed));
						progress_ll.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							// Rows are parsed only when "ret" is "0". Any other value shows the
							// server's "msg" as a toast.
							if ("0".equalsIgnoreCase(ret)) {
								JSONObject dataObject = jsonObject
										.optJSONObject("data");
								JSONArray listArray = dataObject
										.optJSONArray("list");
								for (int i = 0; i < listArray.length(); i++) {
									JSONObject listObject = listArray
											.optJSONObject(i);
									String id = listObject.optString("id");
									String week = listObject.optString("week");
									String content = listObject
											.optString("content");
									String preg_date = listObject
											.optString("preg_date");
									String bb_perid_icon = listObject
											.optString("bb_perid_icon");
									String bb_perid_desc = listObject
											.optString("bb_perid_desc");
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("id", id);
									map.put("week", week);
									map.put("content", content);
									map.put("preg_date", preg_date);
									map.put("bb_perid_icon", bb_perid_icon);
									map.put("bb_perid_desc", bb_perid_desc);
									dataList.add(map);
								}

								progress_ll.setVisibility(View.GONE);
								// A new adapter over the whole dataList replaces the old one each
								// time, which redraws every row.
								NutritionTipsAdapter adapter = new NutritionTipsAdapter(
										NutritionTipsAct.this, dataList);
								lv.setAdapter(adapter);
								// This uses the activity's int week field, because the loop's
								// String week is scoped to the loop. For week 12, the list goes to
								// position 13 when Tools.isStateOfPregnancy is true, and to 12
								// otherwise.
								if (Tools
										.isStateOfPregnancy(NutritionTipsAct.this)) {
									lv.setSelection(week + 1);
								} else {
									lv.setSelection(week);
								}
							} else {
								showShortToast(msg);
								progress_ll.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showShortToast(Integer.valueOf(R.string.request_failed));
							progress_ll.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	@OnClick({ R.id.back })
	public void onClick(View v) {
		if (v == backBtn) {
			onBackPressed();
		}
	}
}
