/*
 * Shows paged search results for one keyword within one board. onCreate reads the bid and keyword
 * extras and loads the first page. The scroll listener then asks for further pages while list
 * holds fewer items than the server's row_count. The HTTP callback turns each returned entry into
 * a TopicList, appends it to the shared list, and signals the Handler: message 0 binds a new
 * adapter and message 1 only refreshes it. The page counter p and the isRefreshing flag are shared
 * by the listener and the callback.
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
import com.lanravo.adapter.SearchInBangResultAdapter;
import com.lanravo.entity.TopicList;
import com.lanravo.utils.Define;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.Tools;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 帮内搜索结果
 *
 */
public class SearchInBangResultAct extends BaseActivity {

	private int fontSize = 0;
	private String bid = "";
	private String keyword = "";
	/**
	 * Set by the scroll listener before it requests a later page and cleared by the callback when
	 * that request ends, so only one later-page request runs at a time.
	 */
	private boolean isRefreshing = false;
	/**
	 * Page number sent to the server. It is reset to 1 on a first load and raised by one before
	 * each later page. If a later page fails, it is lowered again so the same page is requested
	 * next time.
	 */
	private int p = 0;
	/**
	 * Total number of matches reported by the server, compared with list.size() to decide whether
	 * more pages remain.
	 */
	private int row_count = 0;

	private SearchInBangResultAdapter adapter;
	private ArrayList<TopicList> list;

	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;

	/**
	 * Message 0 replaces the adapter with one wrapping the current list; a first load sends it
	 * even when parsing threw, so a partial or empty list is still shown. Message 1 assumes
	 * message 0 has already created the adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter = new SearchInBangResultAdapter(SearchInBangResultAct.this, list, bitmapUtils);
				lv.setAdapter(adapter);
				break;
			case 1:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);
		ViewUtils.inject(this);

		if (getIntent().hasExtra("bid")) {
			bid = getIntent().getStringExtra("bid");
		}
		if (getIntent().hasExtra("keyword")) {
			keyword = getIntent().getStringExtra("keyword");
		}

		title_text_tv.setText("搜索结果");

		fontSize = Tools.dip2px(this, 20f);

		initView();
		getSearchResult(true);
	}

	private void initView() {
		// consume touches while loading so the list underneath cannot be used
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		lv.setOnScrollListener(new MyOnScrollListener());
		// Pull-to-refresh restarts from page 1 with a fresh list; onRefreshComplete runs as soon
		// as the request is sent, not when it finishes.
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getSearchResult(true);
				lv.onRefreshComplete();
			}
		});
	}

	@Override
	@OnClick({ R.id.back })
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
	}

	/**
	 * With isfirstGet true, p becomes 1 and list is replaced, so the later message 0 binds a new
	 * adapter. With false, p advances and results are appended to the current list; for example,
	 * after the first load p is 1, and scrolling to the end sends p=2.
	 */
	private void getSearchResult(final boolean isfirstGet) {
		RequestParams params = new RequestParams("UTF-8");
		if (isfirstGet) {
			p = 1;
			list = new ArrayList<TopicList>();
		} else {
			p++;
		}
		
		params.addBodyParameter("bid", bid);
		params.addBodyParameter("keyword", keyword);
		params.addBodyParameter("p", p + "");
		params.addBodyParameter("ps", "25");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);

		// Applies the cookies from Tools.getCookie to each request.
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.forum.example/topic/list", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Only a later-page failure rolls back p and clears isRefreshing. A failed first
				// load leaves list empty and posts no message, so the list view keeps whatever
				// adapter it already had.
				if (!isfirstGet) {
					p--;
					isRefreshing = false;
				}
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					String timestamp = jsonObject.optString("timestamp");

					// A ret of "0" means success. Any other value shows the server's msg and, for
					// a later page, undoes the p increment.
					if ("0".equals(ret)) {
						JSONObject dataObject = jsonObject.optJSONObject("data");
						row_count = dataObject.optInt("row_count");
						JSONArray dataArr = dataObject.optJSONArray("data_list");

						// If data or data_list is missing, this throws. The catch below absorbs it
						// and posts message 0 only on a first load.
						for (int i = 0; i < dataArr.length(); i++) {
							JSONObject topicObject = dataArr.optJSONObject(i);

							String tid = topicObject.optString("id");
							String pid = topicObject.optString("pid");
							String title = topicObject.optString("title");
							String dateline = topicObject.optString("dateline");
							String favorites = topicObject.optString("favorites");
							String comments = topicObject.optString("comments");
							String thumb = topicObject.optString("thumb");
							String picture = topicObject.optString("picture");
							String choice = topicObject.optString("choice");
							String uid = topicObject.optString("uid");
							String username = topicObject.optString("username");
							String nickname = topicObject.optString("nickname");
							String face = topicObject.optString("face");
							String bbtype = topicObject.optString("bbtype");
							String bbbirthday = topicObject.optString("bbbirthday");
							String unread = topicObject.optString("unread");
							String isfav = topicObject.optString("isfav");
							String authtype = topicObject.optString("authtype");
							String bbgender = topicObject.optString("bbgender");
							String istop = topicObject.optString("istop");
							String usertype = topicObject.optString("usertype");

							TopicList topic = new TopicList(tid, pid, title, dateline, favorites, comments, thumb,
									picture, choice, uid, username, nickname, face, bbtype, bbbirthday, unread, isfav,
									authtype, bbgender, istop, usertype);

							list.add(topic);
						}

						// Topics were appended in place to the list the existing adapter already
						// holds, so message 1 only needs to notify it.
						Message message = handler.obtainMessage();
						message.what = isfirstGet ? 0 : 1;
						handler.sendMessage(message);

					} else {
						if (!isfirstGet) {
							p--;
						}
						showShortToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (isfirstGet) {
						handler.sendEmptyMessage(0);
					}
				}

				// Runs after success, an error code or a caught exception alike, hiding the
				// overlay and releasing isRefreshing for later pages.
				progress_ll.setVisibility(View.GONE);
				if (!isfirstGet) {
					isRefreshing = false;
				}
			}
		});
	}

	class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// load the next page once the last item is visible and more results remain
			if (list != null && view.getLastVisiblePosition() == view.getCount() - 1 && list.size() < row_count
					&& !isRefreshing) {
				// Setting the flag here stops repeated scroll-state changes from starting more
				// requests before the callback clears it. Example: with row_count 60 and 25 items
				// loaded, reaching the last row loads the next page; once list.size() reaches 60,
				// no further request is made.
				isRefreshing = true;
				Logcat.v("++++++++++++++++++++++++++++");
				progress_ll.setVisibility(View.VISIBLE);
				getSearchResult(false);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	}
}
