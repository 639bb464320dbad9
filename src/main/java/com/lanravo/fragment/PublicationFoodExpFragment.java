/*
 * Shows one user's food experience posts as a paged list, 25 per page, loaded from the listFood
 * endpoint, and lets an item be deleted through delExp. getPublicationFoodExp runs the request on
 * executorService. Its callback parses each JSON entry into a PublicationFoodExp in the shared
 * list, then sends a message to the handler. The handler either builds a new adapter for page 1 or
 * refreshes it after an appended page. Pull-to-refresh and the error page's retry button reload
 * page 1, while scrolling to the last row loads the next page, with isRefreshing keeping
 * load-mores from overlapping.
 */
package com.lanravo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;
import com.lanravo.adapter.PublicationFoodExpAdapter;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.PublicationFoodExp;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicationFoodExpFragment extends BaseFragment {
	private PullToRefreshListView lv;
	PublicationFoodExpAdapter publicationFoodExpAdapter;
	ArrayList<PublicationFoodExp> list;
	private PreferenceUtil preferenceUtil;
	/**
	 * Read from the "uid" argument; compared with the stored loginUser_uid so the adapter knows
	 * whether the list belongs to the logged-in user.
	 */
	private String uid = "";
	private int page = 1;
	private LinearLayout progress_ll;

	/**
	 * Number of items in the most recent page; the scroll listener loads more only while this is
	 * above zero, so an empty page stops paging.
	 */
	private int count = 0;
	/**
	 * Set by the scroll listener before a load-more and cleared when that load succeeds or fails;
	 * first-page loads never touch it.
	 */
	private boolean isRefreshing = false;
	private ErrorPagerView error_page_ll;
	// what == 0: first page loaded, what == 1: further page appended
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			error_page_ll.hideErrorPage();
			switch (msg.what) {
			case 0:
				// An empty first page shows the no-content view instead of creating an adapter.
				if (list.size() == 0) {
					error_page_ll.showNoContentError(R.string.no_post_exp_error);
				} else {
					error_page_ll.hideErrorPage();
					// A new adapter is needed here because a first load replaces list with a new
					// ArrayList.
					publicationFoodExpAdapter = new PublicationFoodExpAdapter(getActivity(), list, uid.equals(preferenceUtil.getString("loginUser_uid", "")), PublicationFoodExpFragment.this);
					lv.setAdapter(publicationFoodExpAdapter);
				}
				break;
			case 1:
				// Later pages were appended to the same list the adapter already holds, so a
				// notify is enough.
				publicationFoodExpAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pulltorefreshlistview_layout, container, false);
		initView(view);
		Bundle bundle = this.getArguments();
		if (null != bundle) {
			uid = bundle.getString("uid");
		}

		// Must be set before the load starts, because the handler reads it when page 1 arrives.
		preferenceUtil = PreferenceUtil.getInstance(getActivity());
		getPublicationFoodExp(true);
		return view;
	}

	private void initView(View view) {
		lv = (PullToRefreshListView) view.findViewById(com.lamabang.spicy.R.id.lv);
		error_page_ll = (ErrorPagerView) view.findViewById(R.id.error_page_ll);
		progress_ll = (LinearLayout) view.findViewById(com.lamabang.spicy.R.id.progress_ll);

		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				getPublicationFoodExp(true);
				// Ends the pull animation right away rather than when the request returns.
				lv.onRefreshComplete();
			}
		});

		lv.setOnScrollListener(new MyOnScrollListener());

		// Returning true lets the progress overlay consume touches, so the list underneath cannot
		// be used while a request runs.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

			@Override
			public void onButtonClickListener() {
				getPublicationFoodExp(true);

			}
		});

	}

	/**
	 * true restarts at page 1 with a new list once page 1 arrives; false asks for the next page
	 * and appends it to the current list, so after two load-mores the request carries p=3.
	 */
	private void getPublicationFoodExp(final boolean isfirstGet) {
		if (isfirstGet) {
			page = 1;
		} else {
			page += 1;
		}
		Map<String, String> param = new LinkedHashMap<String, String>();
		// p is the 1-based page number and ps the page size.
		param.put("p", "" + page);
		param.put("ps", "25");
		param.put("uid", uid);
		executorService.execute(new LmbRequestRunabel(getActivity(), 1, PregDefine.host + "/preg/home/listFood", LmbRequestRunabel.POST, param, new LmbRequestCallBack() {

			@Override
			public void onStart(int requestId) {
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(int requestId, String url, Map<String, String> param, String result) {

				try {
					// Results that arrive after the fragment is detached are dropped, because the
					// handler needs getActivity and the views.
					if (PublicationFoodExpFragment.this.isAdded()) {

						JSONObject jsonObject = new JSONObject(result);
						String ret = jsonObject.optString("ret");
						String msg = jsonObject.optString("msg");
						jsonObject.optString("timestamp");

						if ("0".equals(ret)) {
							if (isfirstGet) {
								// Only a first load discards the old items; a load-more keeps
								// adding to the existing list.
								list = new ArrayList<PublicationFoodExp>();
							}
							JSONArray json = jsonObject.optJSONObject("data").optJSONArray("list");

							// For example, a page of 25 items sets count to 25, and a page of 0
							// items sets it to 0, which stops further load-mores.
							PublicationFoodExpFragment.this.count = json.length();

							for (int i = 0; i < json.length(); i++) {
								JSONObject json2 = json.getJSONObject(i);

								String experienceId = json2.optString("experience_id");
								// This local uid shadows the field, so the fragment's uid is not
								// changed.
								String uid = json2.optString("uid");
								String fid = json2.optString("fid");
								String fname = json2.optString("fname");
								String content = json2.optString("content");
								String dateline = json2.optString("dateline");
								String nickname = json2.optString("nickname");
								String face = json2.optString("face");
								String isLocal = json2.optString("localauth");

								PublicationFoodExp foodexp = new PublicationFoodExp(experienceId, uid, fid, fname, content, dateline, nickname, face, isLocal);

								PublicationFoodExpFragment.this.list.add(foodexp);

							}
							Message msg2 = handler.obtainMessage();
							msg2.what = 0;
							if (!isfirstGet) {
								msg2.what = 1;
							}
							handler.sendMessage(msg2);

						} else {
							showShortToast(msg);
						}
					} else {
						progress_ll.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					// Runs for every outcome, including parse errors, so the progress overlay
					// never stays up after a response.
					progress_ll.setVisibility(View.GONE);
					if (!isfirstGet) {
						isRefreshing = false;
					}
				}
			}

			@Override
			public void onFault(int requestId, String url, String errorInfo) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
				if (!isfirstGet) {
					// Undoes the page step so the next scroll asks for the same page again; for
					// example, if p=3 fails, page goes back to 2 and the next load-more sends p=3.
					page -= 1;
					isRefreshing = false;
				}
			}
		}));
	}

	class MyOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Fires on scroll-state changes while the last row is visible, once a page has loaded
			// that had at least one item.
			if (list != null && view.getLastVisiblePosition() == view.getCount() - 1 && count > 0) {

				if (isRefreshing == false) {
					isRefreshing = true;
					getPublicationFoodExp(false);
				}

			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

	}

	public void deleteFoodExp(String expId, final int position) {

		Map<String, String> param = new LinkedHashMap<String, String>();
		param.put("id", expId);
		executorService.execute(new LmbRequestRunabel(getActivity(), 1, PregDefine.host + "/preg/food/delExp", LmbRequestRunabel.POST, param, new LmbRequestCallBack() {

			@Override
			public void onStart(int requestId) {
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(int requestId, String url, Map<String, String> param, String result) {

				try {
					if (PublicationFoodExpFragment.this.isAdded()) {

						JSONObject jsonObject = new JSONObject(result);
						String ret = jsonObject.optString("ret");
						String msg = jsonObject.optString("msg");
						if ("0".equals(ret)) {
							// position indexes list and is removed only after the server reports
							// ret "0".
							list.remove(position);
							publicationFoodExpAdapter.notifyDataSetChanged();
						} else {
							showShortToast(msg);
						}
					} else {
						progress_ll.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					progress_ll.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFault(int requestId, String url, String errorInfo) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);

			}
		}));
	}

}
