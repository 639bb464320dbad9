/*
 * Shows a paged list of notices fetched by POST and lets the user delete single notices. A first
 * load, pull-to-refresh or retry resets to page 1 and starts a fresh list. Scrolling to the bottom
 * requests the next page and appends to that list. After parsing, a Handler message tells the UI
 * whether to build a new adapter (what 0) or just notify the existing one (what 1). isRefreshing
 * keeps scrolling from firing overlapping page requests. deleteNotice removes a row locally only
 * after the server confirms.
 */
package com.lanravo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanravo.adapter.NewsNoticeAdapter;
import com.lanravo.entity.NewsNotice;
import com.lanravo.entity.NewsUser;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFragment extends BaseFragment{

	private NewsNoticeAdapter adapter;
	/**
	 * Holds the "list" array from the latest successful response; the scroll listener loads more
	 * only while this last page was non-empty.
	 */
	private JSONArray noticeArr;
	/**
	 * 1-based page number sent as "p"; reset or advanced in getNoticeList before each request.
	 */
	private int page = 1;
	private ArrayList<NewsNotice> noticeList;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	/**
	 * Set by the scroll listener before a next-page request and cleared at the end of both success
	 * and failure callbacks, so at most one scroll-triggered load is in flight.
	 */
	private boolean isRefreshing = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pulltorefreshlistview_layout, container, false);
		ViewUtils.inject(this,view);
		initView();
		getNoticeList(true);
		return view;
	}
	
	private void getNoticeList(boolean isfirstGet) {
		RequestParams params = new RequestParams("UTF-8");
		// Example: after the first load page is 1, so the first scroll-triggered request sends p=2
		// and the next sends p=3.
		if(isfirstGet){
			page = 1;
		}else{
			page++;
		}
		params.addBodyParameter("p", new StringBuilder(String.valueOf(page)).toString());
		// Fixed page size of 75 entries per request.
		params.addBodyParameter("ps", "75");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());	
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// Applied before each send so the request carries the session cookies returned by
		// Tools.getCookie.
		httpUtils.configCookieStore(Tools.getCookie(getActivity()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.notice-host.example/preg/notify", params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();
				error_page_ll.hideErrorPage();
				// While visible, the progress overlay swallows touches (see initView).
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if ("0".equals(ret)) {
						// The list is replaced only on a successful first-page reply, so a failed
						// refresh leaves the old entries in place; next-page replies append to the
						// existing list.
						if(isfirstGet){
							noticeList = new ArrayList<NewsNotice>();
						}
						getActivity().sendBroadcast(new Intent("refresh_news_unread_num"));
						JSONObject dataObj = jsonObject.optJSONObject("data");
						noticeArr = dataObj.optJSONArray("list");
						String uid;
						String nickname;
						String face;
						String authtype;
						String touid;
						String act_type;
						NewsUser userinfo;
						String notify_id;
						NewsNotice notice;
						String act_text;
						String dateline;
						JSONObject act_data;
						JSONObject userObj;
						JSONObject noticeObj;
						// Captured before the loop, so each incoming notice is compared only
						// against entries that existed before this response, not against ones
						// added from the same page. Example: 75 entries present and page 2 returns
						// 75; each new one is checked against those first 75 only.
						int size = noticeList.size();
						for (int i = 0; i < noticeArr.length(); i++) {
							boolean flag = false;
							noticeObj = noticeArr.optJSONObject(i);
							userObj = noticeObj.optJSONObject("user");
							uid = userObj.optString("uid");
							nickname = userObj.optString("nickname");
							face = userObj.optString("face");
							authtype = userObj.optString("authtype");
							userinfo = new NewsUser(uid, nickname, face, authtype);
							touid = noticeObj.optString("touid");
							act_type = noticeObj.optString("act_type");
							notify_id = noticeObj.optString("notify_id");
							act_text = noticeObj.optString("act_text");
							dateline = noticeObj.optString("dateline");
							act_data = noticeObj.optJSONObject("act_data");
							// Stop at the first notice whose touid is already in the list
							for (int j = 0; j < size; j++) {
								if(!TextUtils.isEmpty(noticeList.get(j).getTouid()) && noticeList.get(j).getTouid().equals(touid)){
									flag = true;
									break;
								}
							}
							if(flag){
								break;
							}
							notice = new NewsNotice(touid, act_type, act_text, notify_id, dateline, userinfo, act_data);
							noticeList.add(notice);
						}
						Message message = handler.obtainMessage();
						// Matches the Handler cases: 0 builds a new adapter, 1 refreshes the
						// current one.
						message.what = isfirstGet ? 0 : 1;
						handler.sendMessage(message);
					}else{
						showShortToast(msg);
					}
				} catch (Exception e) {
					// Any exception is caught here, including a missing "data" object, so the
					// steps below still run.
					e.printStackTrace();
				}
				// Placed after the try/catch so the progress overlay is hidden and the guard
				// cleared for ret other than "0" and for parse errors as well.
				progress_ll.setVisibility(View.GONE);
				isRefreshing = false;
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				// Shown for any failed request, whether it was the first page or a later one.
				error_page_ll.showNotNetWorkError();
				isRefreshing = false;
			}
		});
	}
	
	private void initView(){
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, blocking the list underneath while loading.
				return true;
			}
		});
		 lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			     
		            @Override
		            public void onRefresh() {
		            	// Pull-to-refresh reloads from page 1.
		            	getNoticeList(true);
		            	lv.onRefreshComplete();
		            }
		        });
		 lv.setOnScrollListener(new MyOnScrollListener());
		 error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
				@Override
				public void onButtonClickListener() {
					getNoticeList(true);
				}
			});
	}
	
	// what 0: first page loaded, 1: next page appended
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Skips UI work if the fragment was detached before the reply arrived.
			if(isAdded()){
				switch (msg.what) {
				case 0:
					// An empty first page shows the no-content message instead of an adapter.
					if(noticeList.size() == 0){
						error_page_ll.showNoContentError(R.string.no_news_notice_error);
					}else{
						error_page_ll.hideErrorPage();
						// A new adapter is built because a first-page load replaced noticeList
						// with a new instance.
						adapter = new NewsNoticeAdapter(noticeList, bitmapUtils ,getActivity(),NoticeFragment.this);
						lv.setAdapter(adapter);
					}
					break;
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	};
	
	/**
	 * Called with a row position and its notify_id; the adapter receives this fragment for that
	 * purpose. On a ret of "0" (compared case-insensitively) the entry at position is removed and
	 * the list redrawn; position must still index noticeList when the reply arrives.
	 */
	public void deleteNotice(final int position,String noticeId){
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("notify_id", noticeId);	
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());	
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(getActivity()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.notice-host.example/user/notify/del", params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}
			
			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progress_ll.setVisibility(View.GONE);
				try {
						String result = responseInfo.result;
						JSONObject jsonObject = new JSONObject(result);
						String ret = jsonObject.optString("ret");
						jsonObject.optString("msg");
					if ("0".equalsIgnoreCase(ret)) {
						noticeList.remove(position);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	class MyOnScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires on scroll-state changes, not on every onScroll. It requests the next page only
			// when the last row is visible, the list exists, the previous page had at least one
			// item and no load is in flight.
			if(noticeList != null && view.getLastVisiblePosition() == (view.getCount() -1) && noticeArr!=null && noticeArr.length() >0 && !isRefreshing){
				isRefreshing = true;
				getNoticeList(false);
			}
		}
		
	}
}
