/*
 * Base class for a list fragment. initViews(view) builds a pull-to-refresh ListView and adds it to
 * the given root. A pull resets page to 1 and calls reqDataList(1). Reaching the end calls
 * reqDataList(2). Replies arrive through the LmbRequestCallBack methods and go to respDataSuccess
 * or netOnFault, but only while the fragment is added. The fragment is also passed as the list's
 * extra scroll listener, so subclasses can override onScroll and onScrollStateChanged.
 */
package com.lanravo.MaMaHelp.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanravo.base.LmbRequestCallBack;

import java.util.Map;

/**
 * 下拉刷新列表碎片：initViews(根视图) 放入列表；reqDataList(1) 刷新、reqDataList(2) 加载下一页；
 * 请求结果（回调 this）交给 respDataSuccess / netOnFault
 */
public abstract class BaseP2RrefreshListFragment extends LmbBaseFragment implements LmbRequestCallBack, P2RListHelper.Host,
		AbsListView.OnScrollListener {

	public static final int REQ_REFRESH = 1;
	public static final int REQ_MORE = 2;

	protected ListView mListView;
	protected int page = 1;
	protected LmbBaseActivity mActivity;
	private P2RListHelper mHelper;

	@Override
	public void onAttach(android.content.Context context) {
		super.onAttach(context);
		// mActivity stays null when the host activity is not an LmbBaseActivity, so subclasses
		// must check it before use.
		if (context instanceof LmbBaseActivity) {
			mActivity = (LmbBaseActivity) context;
		}
	}

	protected void initViews(View view) {
		// If the view passed in is not a ViewGroup, the list is built but added nowhere, and the
		// subclass must place mListView itself. This fragment receives each scroll event after the
		// helper's load-more check.
		mHelper = new P2RListHelper(view.getContext(), view instanceof ViewGroup ? (ViewGroup) view : null, this, this);
		mListView = mHelper.listView;
	}

	public void reqDataRefresh() {
		page = 1;
		reqDataList(REQ_REFRESH);
	}

	/** 子类在这里发请求（回调 this） */
	protected void reqDataList(int reqType) {
	}

	@Override
	public void onPullRefresh() {
		reqDataRefresh();
	}

	@Override
	public void onLoadMore() {
		reqDataList(REQ_MORE);
	}

	@Override
	public void onStart(int requestId) {
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
		// Replies that arrive after the fragment has been removed are dropped, so no detached view
		// or context is touched.
		if (!isAdded()) {
			return;
		}
		mHelper.loading = false;
		try {
			respDataSuccess(requestId, responseString);
		} catch (Exception e) {
			e.printStackTrace();
			// An exception in the subclass's parsing is handled as a fault, which stops the
			// spinner and clears the loading flag.
			netOnFault(requestId, e.toString());
		}
	}

	@Override
	public void onFault(int requestId, String requestUrl, String responseMsg) {
		if (isAdded()) {
			netOnFault(requestId, responseMsg);
		}
	}

	protected void respDataSuccess(int requestCode, String response) {
		mHelper.setRefreshComplete();
	}

	/**
	 * Unlike the activity version, this shows no toast. Subclasses that want the message shown
	 * must override this and display it.
	 */
	protected void netOnFault(int requestCode, String errorMsg) {
		mHelper.setRefreshComplete();
		mHelper.loading = false;
	}

	public void setFootViewNoMore() {
		mHelper.setFootViewNoMore();
	}

	public void setFootViewGone() {
		mHelper.setFootViewGone();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
