/*
 * Shows a paged feed of followed users' activity in a pull-to-refresh list. getAttentionList posts
 * page p, appends each parsed doing_list entry to attentionList and hands the result to the
 * handler. The handler builds the adapter after a first load or refreshes it after a later page.
 * Pull-down and the error page's button reload from page 1, and the scroll listener fetches the
 * next page once the last row is visible. isRefreshing and doingArr are shared by the callbacks
 * and the scroll listener; they keep next-page requests from overlapping and stop them after an
 * empty page.
 */
package com.lanravo.fragment;

import android.content.Intent;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanravo.adapter.NewsAttentionAdapter;
import com.lanravo.entity.NewsAttention;
import com.lanravo.entity.NewsUser;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionFragment extends BaseFragment{
	private NewsAttentionAdapter adapter;
	private ArrayList<NewsAttention> attentionList;
	/**
	 * Page number sent with each request; starts at 1.
	 */
	private int p = 1;
	/**
	 * Set by the scroll listener before a next-page request and cleared by either response
	 * callback, so only one such request runs at a time.
	 */
	private boolean isRefreshing = false;
	/**
	 * Holds the latest page's doing_list; an empty array stops scroll-triggered loads.
	 */
	private JSONArray doingArr;
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.pulltorefreshlistview_layout,container, false);
		ViewUtils.inject(this,view);
		initView();
		getAttentionList(true);
		return view;
	}
	/**
	 * A first load resets to page 1 with a new list; otherwise p is raised before the request and
	 * lowered again if the request fails.
	 */
	private void getAttentionList(final boolean isfirstGet) {
		RequestParams params = new RequestParams("UTF-8");
		if(isfirstGet){
			p = 1;
			attentionList = new ArrayList<NewsAttention>();
		}else{
			++p;
		}
		params.addBodyParameter("p", p+"");
		params.addBodyParameter("ps", "75");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", (System.currentTimeMillis()+""));
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(getActivity()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/preg/doing", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if("0".equals(ret)){
						//通知刷新已读消息
						getActivity().sendBroadcast(new Intent("refresh_news_unread_num"));
						// A missing data or doing_list makes the next lines throw a
						// NullPointerException. The catch then skips the handler message, but the
						// cleanup after it still runs.
						JSONObject dataObj = jsonObject.optJSONObject("data");
						doingArr = dataObj.optJSONArray("doing_list");
						for(int i=0;i<doingArr.length();i++){
							JSONObject doingObj = doingArr.optJSONObject(i);
							JSONObject userObj = doingObj.optJSONObject("user");
							String uid = userObj.optString("uid");
							String nickname = userObj.optString("nickname");
							String face = userObj.optString("face");
							String authtype = userObj.optString("authtype");
							NewsUser userinfo = new NewsUser(uid, nickname, face, authtype);
							
							String act_type = doingObj.optString("act_type");
							String act_text = doingObj.optString("act_text");
							String from = doingObj.optString("from");
							String dateline = doingObj.optString("dateline");
							String doing_id = doingObj.optString("doing_id");
							int data_total = doingObj.optInt("data_total");
							JSONObject act_data = doingObj.optJSONObject("act_data");
							ArrayList<NewsAttention> list = new ArrayList<NewsAttention>();
							NewsAttention attention = new NewsAttention(act_type, act_text, from, dateline, doing_id, userinfo, data_total, act_data,list);
							attentionList.add(attention);
						}
						Message message = handler.obtainMessage();
						// 0 tells the handler to build a new adapter over the fresh list, 1 only
						// to refresh the existing one.
						message.what=isfirstGet?0:1;
						handler.sendMessage(message);
					}else{
						showShortToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after a parsed page, a non-zero ret or a parse error alike, so the spinner
				// and refresh state always end. p is not lowered in these cases, only in
				// onFailure.
				progress_ll.setVisibility(View.GONE);
				lv.onRefreshComplete();
				isRefreshing = false;
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Undoing the increment lets the next scroll retry the same page.
				if(!isfirstGet){
					--p;
				}
				isRefreshing = false;
				progress_ll.setVisibility(View.GONE);
				lv.onRefreshComplete();
				showShortToast(Integer.valueOf(R.string.request_failed));
				error_page_ll.showNotNetWorkError();
			}
		});
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The message can arrive after the fragment has left its activity; isAdded guards the
			// getActivity and view calls below.
			if(isAdded()){
				error_page_ll.hideErrorPage();
				switch (msg.what) {
				// Later pages were appended to the list the adapter already holds, so a change
				// notice is enough.
				case 1:
					adapter.notifyDataSetChanged();
					break;
				case 0:
					// An empty first page shows the no-content message and creates no adapter.
					if(attentionList.size()==0){
						error_page_ll.showNoContentError(R.string.no_news_attention_error);
					}else{
						error_page_ll.hideErrorPage();
						adapter = new NewsAttentionAdapter(attentionList,getActivity(),bitmapUtils);
						lv.setAdapter(adapter);
					}
					break;
				default:
					break;
				}
			}
		};
	};
	private void initView(){
		// Returning true consumes every touch on the loading view, so rows under it can't be
		// tapped while a request runs.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新
				getAttentionList(true);
			}
		});
		lv.setOnScrollListener(new MyOnScrollListener());
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				getAttentionList(true);
			}
		});
	}
	/**
	 * Requests the next page when the scroll state changes with the last row visible. This happens
	 * only if a first load has created the list, the latest page was not empty and no next-page
	 * request is pending.
	 */
	class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滑到最后一项时加载下一页
			if (attentionList != null
					&& view.getLastVisiblePosition() == view.getCount() - 1
					&& doingArr != null
					&& doingArr.length() > 0
					&& isRefreshing == false) {
				// The flag stays set until the response for that page arrives.
				isRefreshing = true;
				getAttentionList(false);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}
}
