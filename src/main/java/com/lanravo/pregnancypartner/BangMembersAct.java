/*
 * Shows a paged list of members for the id passed in the "bid" intent extra, fetched by POST at 25
 * entries per page. onCreate starts the first load. Pull-to-refresh and the error page's retry
 * button reload page 1 into a new list, and scrolling to the bottom requests the next page while
 * fewer than row_count members are loaded. The fields p, list, row_count and isRefreshing are
 * shared between the scroll listener and the request callbacks, and isRefreshing keeps to one
 * pending next-page request.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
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
import com.lanravo.adapter.BangMemberAdapter;
import com.lanravo.entity.BangMember;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BangMembersAct extends BaseActivity {

	/**
	 * Last page that was loaded and added; it starts at 1 and changes only in onSuccess, so a
	 * failed or dropped page leaves it as it was.
	 */
	private int p = 1;
	/**
	 * Stays empty when the intent has no "bid" extra; it is sent as-is in every request.
	 */
	private String bid = "";

	// 成员列表
	private ArrayList<BangMember> list;
	private BangMemberAdapter adapter;
	/**
	 * Total the server reports, refreshed by each successful response and compared with
	 * list.size() to decide whether more pages exist; e.g. row_count 60 with 50 loaded allows one
	 * more request, for page 3.
	 */
	private int row_count = 0;

	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;
	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;// listview对象

	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_layout);
		// Injection must follow setContentView so the @ViewInject fields resolve against
		// act_layout; the title text is set only after that.
		ViewUtils.inject(this);
		title_text_tv.setText("帮成员");
		iniView();

		// Read before the first request, because bid is sent as a body parameter.
		if (getIntent().hasExtra("bid")) {
			bid = getIntent().getStringExtra("bid");
		}
		getBangMembers(true);

	}

	private void iniView() {

		// 加载中时拦截触摸事件
		progress_ll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch keeps the list under the progress overlay unusable while
				// the overlay is visible.
				return true;
			}
		});

		lv.setOnScrollListener(new MyOnScrollListener());
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getBangMembers(true);
				// getBangMembers only starts an asynchronous request, so the refresh indicator is
				// closed right away rather than when the response arrives.
				lv.onRefreshComplete();
			}
		});
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				getBangMembers(true);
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

	/**
	 * True only while a next-page request is pending. The scroll listener sets it, and both
	 * callbacks clear it for non-first requests.
	 */
	private boolean isRefreshing = false;

	// 滚动到底部时加载下一页
	class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// list stays null until the first successful load, so no paging happens before then.
			if (list == null)
				return;
			// Checked only when the scroll state changes, and only when the last visible position
			// is the list's last item.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (list.size() < row_count && !isRefreshing) {
					isRefreshing = true;
					getBangMembers(false);
				}
			}

		}

	}

	/**
	 * A first get requests page 1 into a fresh list. Otherwise the page after p is requested, and
	 * p moves on only when that page has been added.
	 */
	private void getBangMembers(final boolean isFirstGet) {
		RequestParams params = new RequestParams("UTF-8");
		final int page;
		final ArrayList<BangMember> target;
		// Page 1 goes into a new list, so the list now shown stays on screen until the response
		// replaces it.
		if (isFirstGet) {
			page = 1;
			target = new ArrayList<BangMember>();
			target.clear();
		} else {
			// The current list reference is captured, so onSuccess can tell whether a refresh
			// swapped in another list meanwhile.
			page = p + 1;
			target = list;
		}
		// Fixed page size of 25; with p this fixes which members a page holds.
		params.addBodyParameter("ps", "25");
		params.addBodyParameter("p", page + "");
		params.addBodyParameter("bid", bid);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// The cookie store is reset from Tools before each send.
		httpUtils.configCookieStore(Tools.getCookie(BangMembersAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.example/bang/members", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// The overlay shown here blocks touches until a callback hides it again.
						error_page_ll.hideErrorPage();
						progress_ll.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// For page requests the flag is cleared first, so paging can resume even
						// when the response is dropped below.
						if (!isFirstGet) {
							isRefreshing = false;
							if (target != list) {
								// A refresh has replaced the list this page was meant for.
								progress_ll.setVisibility(View.GONE);
								return;
							}
						}
						String result;
						try {
							responseInfo.getAllHeaders();
							result = responseInfo.result;

							JSONObject jsonObject = new JSONObject(result);
							final String ret = jsonObject.optString("ret");
							final String msg = jsonObject.optString("msg");
							jsonObject.optString("timestamp");
							// Any ret other than "0" only shows msg as a toast and leaves list and
							// p unchanged.
							if ("0".equals(ret)) {
								JSONObject dataObject = jsonObject
										.optJSONObject("data");
								row_count = dataObject.optInt("row_count");
								JSONArray listArr = dataObject
										.optJSONArray("data_list");
								// Each entry becomes one BangMember, and optString turns missing
								// fields into empty strings.
								for (int i = 0; i < listArr.length(); i++) {
									JSONObject listObject = listArr
											.optJSONObject(i);
									String uid = listObject.optString("uid");
									String nickname = listObject
											.optString("nickname");
									String face = listObject.optString("face");
									String bbtype = listObject
											.optString("bbtype");
									String bbbirthday = listObject
											.optString("bbbirthday");
									String city = listObject.optString("city");
									String authtype = listObject
											.optString("authtype");
									BangMember bangMember = new BangMember(uid,
											nickname, face, city, bbtype,
											bbbirthday, authtype);
									target.add(bangMember);
								}
								error_page_ll.hideErrorPage();
								// p advances only after the page is appended; e.g. with p=2 the
								// next request asks for page 3, and p becomes 3 here.
								p = page;
								// A first get installs the new list with a new adapter. Later
								// pages grow the same list object the adapter already holds, so
								// notifying it is enough.
								if (isFirstGet) {
									list = target;
									adapter = new BangMemberAdapter(BangMembersAct.this, list, bitmapUtils);
									lv.setAdapter(adapter);
								}else{
									adapter.notifyDataSetChanged();
								}
							} else {
								showShortToast(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached after a JSONException too, so the overlay never stays up after a
						// response.
						progress_ll.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The error page shown here has a button that retries page 1.
						if (!isFirstGet) {
							isRefreshing = false;
						}
						progress_ll.setVisibility(View.GONE);
						showShortToast(R.string.request_failed);
						error_page_ll.showNotNetWorkError();
					}
				});
	}

}
