/*
 * Lists the users a given uid follows, 25 per page, with pull-to-refresh and load-more at the
 * bottom of the list. getAttentiontList either starts over at page 1 with a fresh list or asks for
 * the next page. Its callback appends the parsed Attention entries to list and posts a message to
 * handler, which builds the adapter for a first page or refreshes it for later pages. The fields
 * p, list, listArr and isRefreshing are shared by the scroll listener, the request callbacks and
 * the handler.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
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
import com.lanravo.adapter.AttentionAdapter;
import com.lanravo.entity.Attention;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注
 * 
 */
public class AttentionAct extends BaseActivity {

	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.camera_btn)
	private Button camera_btn;
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;

	private AttentionAdapter adapter;
	JSONArray listArr;
	ArrayList<Attention> list;

	// 保存参数值
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	/**
	 * Stays empty when the intent has no "uid" extra, and is sent as is in that case.
	 */
	private String uid = "";
	/**
	 * Page number last requested, reset to 1 on a first load; a failed load-more steps it back so
	 * the same page is asked for again.
	 */
	private int p = 1;
	/**
	 * Set by the scroll listener before a load-more and cleared when that request finishes in any
	 * way; first-page loads never change it.
	 */
	private boolean isRefreshing = false;

	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);
		ViewUtils.inject(this);
		if (getIntent().hasExtra("uid"))
			uid = getIntent().getStringExtra("uid");
		title_text_tv.setText("关注");
		initView();
		getAttentiontList(true);
	}

	@Override
	@OnClick({ R.id.back, R.id.camera_btn })
	public void onClick(View v) {
		if (v == backBtn)
			finish();
	}

	// 获取关注列表
	private void getAttentiontList(boolean isfirstGet) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("uid", uid);
		// A first load allocates a new list rather than clearing the old one, so a callback still
		// holding the previous list can tell it is stale. For example, refreshing while page 3 is
		// loading makes the page-3 response see target != list and drop its data.
		if (isfirstGet) {
			p = 1;
			list = new ArrayList<Attention>();
			list.clear();
		} else {
			p += 1;
		}
		// Captured per request so the callbacks can compare it with list and detect that a later
		// first-page load has replaced the list.
		final ArrayList<Attention> target = list;
		params.addBodyParameter("p", p + "");
		params.addBodyParameter("ps", "25");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://open.pregapp.example/preg/home/listFollows", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						error_page_ll.hideErrorPage();
						progress_ll.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (target != list) {
							// A refresh has replaced the list this page was meant for.
							if (!isfirstGet)
								isRefreshing = false;
							progress_ll.setVisibility(View.GONE);
							return;
						}
						try {
							responseInfo.getAllHeaders();
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							if ("0".equals(ret)) {
								JSONObject dataObject = jsonObject
										.optJSONObject("data");
								// Kept in a field because the scroll listener only loads more when
								// the latest page was non-empty, so an empty page stops further
								// paging.
								listArr = dataObject.optJSONArray("follow_list");
								for (int i = 0; i < listArr.length(); i++) {
									JSONObject listObject = listArr
											.optJSONObject(i);
									// This local uid shadows the field, so the requested user's
									// uid is left unchanged.
									String uid = listObject.optString("uid");
									String username = listObject
											.optString("username");
									String face = listObject.optString("face");
									String face200 = listObject.optString("face200");
									String city = listObject.optString("city");
									String bbbirthday = listObject.optString("bbbirthday");
									String bbtype = listObject.optString("bbtype");
									String distance = listObject.optString("distance");
									String localauth = listObject.optString("localauth");
									Attention attention = new Attention(uid, username, face, face200, city, bbbirthday, bbtype, distance, localauth);
									list.add(attention);
								}
								Message message = handler.obtainMessage();
								// 0 tells the handler to build a new adapter, 1 to refresh the
								// existing one.
								message.what = isfirstGet ? 0 : 1;
								handler.sendMessage(message);
							} else
								showShortToast(msg);

						} catch (JSONException e) {
							e.printStackTrace();
							showShortToast(Integer.valueOf(R.string.request_failed));
						}
						progress_ll.setVisibility(View.GONE);
						if (!isfirstGet)
							isRefreshing = false;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (!isfirstGet) {
							// Only a request for the current list advanced p; a stale one leaves p
							// alone, because the refresh already reset it to 1.
							if (target == list)
								p -= 1;
							isRefreshing = false;
						}
						progress_ll.setVisibility(View.GONE);
						showShortToast(Integer.valueOf(R.string.request_failed));
						error_page_ll.showNotNetWorkError();
					}
				});

	}

	// 初始化UI
	private void initView() {
		// Consuming every touch on the progress overlay blocks the list underneath while a request
		// runs.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		lv.setOnScrollListener(new MyOnScrollListener());
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getAttentiontList(true);
				// The pull header is closed as soon as the request is sent; progress_ll shows the
				// loading state instead.
				lv.onRefreshComplete();
			}
		});
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			
			@Override
			public void onButtonClickListener() {
				getAttentiontList(true);
			}
		});
	}

	class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads more only when scrolling stops with the last row visible, the previous page
			// had entries and no load-more is pending. Setting isRefreshing first keeps repeated
			// idle events from requesting the same page twice.
			if (list != null
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& (view.getLastVisiblePosition() == (view.getCount() - 1))
					&& listArr != null && listArr.length() != 0
					&& !isRefreshing) {
				isRefreshing = true;
				getAttentiontList(false);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			error_page_ll.hideErrorPage();
			switch (msg.what) {
			case 0:
				// An empty first page shows the no-follows message instead of an adapter.
				if(list.size() == 0) {
					error_page_ll.showNoContentError(R.string.no_attention_error);
				} else {
					error_page_ll.hideErrorPage();
					adapter = new AttentionAdapter(AttentionAct.this, list);
					lv.setAdapter(adapter);
				}
				break;
			case 1:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

}
