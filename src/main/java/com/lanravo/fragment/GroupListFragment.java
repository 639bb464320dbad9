/*
 * Shows the signed-in user's groups in a pull-to-refresh list, loaded 25 per page from a groups
 * endpoint keyed by the uid stored in preferences. getGroupList either resets to page 1 with a
 * fresh list or advances the page counter. It then sends a GET whose success callback appends
 * parsed GroupInfo entries and posts message 0 (first page) or 1 (next page) to the handler.
 * Message 0 builds a new MyGroupAdapter or shows a no-content page, while message 1 relies on the
 * adapter an earlier message 0 created. Reloads come from pull-to-refresh, the error page button
 * and a "refresh_group_list" broadcast; scrolling to the last row asks for the next page.
 */
package com.lanravo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanravo.adapter.MyGroupAdapter;
import com.lanravo.entity.GroupInfo;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Define;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Description: 群列表Fragment
 */
public class GroupListFragment extends BaseFragment {
	private PreferenceUtil preferenceUtil;
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;

	private MyGroupAdapter adapter;
	/**
	 * Page number sent as the p query parameter; getGroupList resets it to 1 for a first load and
	 * increments it before each next-page request.
	 */
	private int p = 1;
	/**
	 * Holds every parsed group across pages; each first load replaces it with a new empty list
	 * before the request is sent.
	 */
	private ArrayList<GroupInfo> groupList;
	
	private RefreshGroupList mReceiver01;
	
	/**
	 * Groups array of the latest successful response; the scroll listener asks for another page
	 * only while it is non-empty, so a page with no groups stops further paging.
	 */
	JSONArray groupsArr;
	/**
	 * Blocks a second next-page request while one is pending; both the failure and success
	 * callbacks clear it.
	 */
	boolean isRefreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		preferenceUtil = PreferenceUtil.getInstance(getActivity());
		View view = inflater.inflate(R.layout.pulltorefreshlistview_layout,
				null);
		ViewUtils.inject(this, view);
		initView();
		getGroupList(true);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("refresh_group_list");
		mReceiver01 = new RefreshGroupList();
		getActivity().registerReceiver(mReceiver01, mFilter);
		return view;
	}

	private void initView() {
		// Returning true consumes every touch on the progress view, so touches do not pass through
		// it while it is visible.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getGroupList(true);
				lv.onRefreshComplete();
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A next page is requested when scrolling changes state with the last adapter
				// position visible, e.g. last visible position 24 of a count of 25.
				if (groupList != null && view.getLastVisiblePosition() == view.getCount() -1 ) {
					if (groupsArr != null && groupsArr.length() > 0 && !isRefreshing) {
						isRefreshing = true;
						getGroupList(false);
					}
				}
			}
		});

		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

			@Override
			public void onButtonClickListener() {
				getGroupList(true);
			}
		});
	}

	/**
	 * 
	 * Description: 获取我的群列表，isFirstGet为true时从第一页重新加载，否则加载下一页
	 */
	private void getGroupList(boolean isFirstGet) {
		if (isFirstGet) {
			p = 1;
			groupList = new ArrayList<GroupInfo>();
		} else {
			p ++;
		}
		String uid = preferenceUtil.getString("loginUser_uid", "");
		// The query carries page size 25 and the current page, e.g. "&ps=25&p=2" for the second
		// page, and the millisecond timestamp makes each URL distinct.
		String uriAPI = "https://api.groups.example/user/groups" + "?uid=" + uid
				+ "&ps=25&p=" + p
				+ "&os=android&client_flag=preg&client_ver="
				+ Define.client_ver + "&timestamp=" + System.currentTimeMillis();
		// Cookies from Tools.getCookie are placed on the shared HTTP client before every send.
		httpUtils.configCookieStore(Tools.getCookie(getActivity()));
		httpUtils.send(HttpRequest.HttpMethod.GET, uriAPI, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				isRefreshing = false;
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					response.getAllHeaders();
					String responseInfo = response.result;
					JSONObject responseJSONObject = new JSONObject(responseInfo);
					String ret = responseJSONObject.optString("ret");
					String msg = responseJSONObject.optString("msg");
					
					// Only ret "0" counts as success; any other value toasts the server msg and
					// leaves the list unchanged.
					if ("0".equals(ret)) {
						JSONObject dataObject = responseJSONObject.optJSONObject("data");
						groupsArr = dataObject.optJSONArray("groups");
						for (int i = 0; i < groupsArr.length(); i++) {
							JSONObject groupObject = groupsArr.optJSONObject(i);
							String gid = groupObject.optString("gid");
							String title = groupObject.optString("title");
							String icon = groupObject.optString("icon");
							
							GroupInfo group = new GroupInfo(gid, title, icon);
							groupList.add(group);
						}
						
						Message message = handler.obtainMessage();
						// isFirstGet is captured by the callback, so the message kind matches the
						// request that produced this response.
						message.what = isFirstGet ? 0 : 1;
						handler.sendMessage(message);
					} else {
						showShortToast(msg);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}

				// Runs after the success branch, the error branch and any caught parse exception,
				// so once a response arrives the progress view is hidden and paging is unlocked.
				progress_ll.setVisibility(View.GONE);
				isRefreshing = false;
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, so each created view holds one receiver.
		getActivity().unregisterReceiver(mReceiver01);
	}

	private class RefreshGroupList extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any matching broadcast reloads the list from page 1.
			if (action.equals("refresh_group_list"))
				getGroupList(true);
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A message arriving after the fragment is detached is dropped, since the code below
			// needs getActivity and the views.
			if (!isAdded())
				return;
			 error_page_ll.hideErrorPage();
			 switch (msg.what) {
			 case 0:
				// An empty first page shows the no-group message instead of installing an adapter.
				if (groupList.size()==0) {
					error_page_ll.showNoContentError(R.string.no_group_error);
				} else {
					error_page_ll.hideErrorPage();
					adapter = new MyGroupAdapter(groupList,
							getActivity(), bitmapUtils);
					lv.setAdapter(adapter);
				}
				 break;
			 case 1:
				 // Next-page results were already appended to groupList, so notifying the adapter
				 // built by the first load redraws the list with them.
				 adapter.notifyDataSetChanged();
				 break;
			 }
		};
	};
    
}
