/*
 * Shows the fans of the user given by the "uid" extra, loaded 25 per page. getFansList posts the
 * page request through the inherited httpUtils client with the stored cookies. Its callback parses
 * data.fans_list into Fans, appends them to list and sends handler a message whose what value is 0
 * for a first load and 1 for a later page. The handler then either builds the adapter or the
 * no-content page on a first load, or just notifies the adapter on a later one. The scroll
 * listener and the callbacks share isRefreshing and listArr to decide when the next page may be
 * requested.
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
import com.lanravo.adapter.FansAdapter;
import com.lanravo.entity.Fans;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansListAct extends BaseActivity {

	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	
	private FansAdapter adapter;
	
	private String uid = "";
	/**
	 * Starts at 0, but every first load sets it to 1, so the first request always sends p=1.
	 */
	private int p = 0;
	private ArrayList<Fans> list;
	/**
	 * Fans array from the latest successful reply; an empty one stops the scroll listener from
	 * asking for more.
	 */
	private JSONArray listArr;
	private boolean isRefreshing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);
		ViewUtils.inject(this);
		title_text_tv.setText("粉丝");
		if (getIntent().hasExtra("uid")) {
			uid = getIntent().getStringExtra("uid");
		}
		
		initView();
		getFansList(true);
	}

	private void initView() {
		// Returning true consumes every touch that lands on the progress overlay.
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
				// 刷新数据
				getFansList(true);
				// Ends the pull indicator right after the request is sent, rather than when the
				// reply arrives.
				lv.onRefreshComplete();
			}
		});
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			
			@Override
			public void onButtonClickListener() {
				getFansList(true);
			}
		});

	}

	@OnClick(R.id.back)
	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Clearing the error page first means a later page never leaves an earlier error on
			// screen.
			error_page_ll.hideErrorPage();
			switch (msg.what) {
			// 首次加载
			case 0:
				// An empty first page shows the no-fans message and skips creating an adapter.
				if (list.size() == 0) {
					error_page_ll.showNoContentError(R.string.no_fans_error);
					break;
				} else {
					error_page_ll.hideErrorPage();
				}
				adapter = new FansAdapter(FansListAct.this, list);
				lv.setAdapter(adapter);
				break;
			case 1:
				// Later pages only notify the adapter created on the first load; the new fans were
				// already added to list in the callback.
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private void getFansList(boolean isFirstGet) {
		RequestParams params = new RequestParams("UTF-8");
		// A first load starts a fresh list, so a refresh drops every fan shown so far: after pages
		// 1 and 2, a refresh sends p=1 and starts from an empty list.
		if (isFirstGet) {
			p = 1;
			list = new ArrayList<Fans>();
			list.clear();
		} else {
			p++;
		}
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("p", p+"");
		params.addBodyParameter("ps", "25");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);

		httpUtils.configCookieStore(Tools.getCookie(this));

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.pregapp.example/preg/home/listFans", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				isRefreshing = false;
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if ("0".equals(ret)) {
						JSONObject dataObject = jsonObject.optJSONObject("data");
						listArr = dataObject.optJSONArray("fans_list");
						for (int i = 0; i < listArr.length(); i++) {
							JSONObject listObject = listArr.optJSONObject(i);
							// This local uid is the fan's own id; it hides the field holding the
							// profile uid that is sent in the request.
							String uid = listObject.optString("uid");
							String username = listObject.optString("username");
							String face = listObject.optString("face");
							String face200 = listObject.optString("face200");
							String city = listObject.optString("city");
							String distance = listObject.optString("distance");
							String bbbirthday = listObject.optString("bbbirthday");
							String bbtype = listObject.optString("bbtype");
							String localauth = listObject.optString("localauth");

							Fans fans = new Fans(uid, username, face, face200, city, distance, bbbirthday, bbtype,
									localauth);
							list.add(fans);
						}

						Message message = handler.obtainMessage();
						// isFirstGet is captured from the enclosing call, so each reply reports
						// whether it belonged to a first load; a scroll load, for example, replies
						// with what=1.
						message.what = isFirstGet ? 0 : 1;
						handler.sendMessage(message);
					} else {
						// A non-zero ret only shows the server message as a toast; the list and
						// the error page are left unchanged.
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					error_page_ll.showNotNetWorkError();
				}
				// The spinner is hidden after success, a server error and a parse error alike.
				progress_ll.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Clearing the flag on failure lets a later scroll send a new request.
				isRefreshing = false;
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
			}
		});
	}
	
	class MyOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Requires the last visible row to be the list's final row, a non-empty last page and
			// no request in flight.
			if (list != null && view.getLastVisiblePosition() == view.getCount() - 1) {
				if (listArr != null && listArr.length() != 0 && !isRefreshing) {
					// Set before the call, so further scroll-state changes during the request
					// don't send the same page again.
					isRefreshing = true;
					// 获取下一页数据
					getFansList(false);
				}
			}
		}
	}
}
