/*
 * Base class for a list page that places a pull-to-refresh ListView, built by P2RListHelper, into
 * the page's content. A pull calls reqDataRefresh, which sets page back to 1 and asks for type 1.
 * Scrolling to the end asks for type 2. Subclasses send the request and handle the reply in
 * respDataSuccess. netOnFault runs when a request fails or when respDataSuccess throws. Both end
 * the refresh spinner. The subclass then picks the footer state with setFootViewNoMore or
 * setFootViewGone.
 */
package com.lanravo.MaMaHelp.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.pregnancypartner.R;

import java.util.Map;

/**
 * 下拉刷新列表页：reqDataList(1) 刷新、reqDataList(2) 加载下一页（page 从 1 开始，由子类在成功后递增）；
 * 请求结果经 LmbRequestCallBack 交给 respDataSuccess / netOnFault
 */
public abstract class BaseP2RrefreshListActivity extends LmbBaseActivity implements P2RListHelper.Host {

	public static final int REQ_REFRESH = 1;
	public static final int REQ_MORE = 2;

	protected ListView mListView;
	protected int page = 1;
	private P2RListHelper mHelper;

	@Override
	protected void initViews() {
		super.initViews();
		// The helper is attached to the first child of the base content frame if that child is a
		// ViewGroup, otherwise to the frame itself. So initViews must run after setContentView, or
		// there is nothing to attach to.
		ViewGroup content = (ViewGroup) findViewById(R.id.lmb_base_content);
		View root = content == null ? null : content.getChildAt(0);
		// A null scroll listener is passed, so only the helper's own load-more check sees scroll
		// events.
		mHelper = new P2RListHelper(this, root instanceof ViewGroup ? (ViewGroup) root : content, this, null);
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

	public void onStart(int requestId) {
	}

	public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
		// Clears the loading flag before handing the reply on, so the next scroll to the end can
		// start another load.
		mHelper.loading = false;
		try {
			respDataSuccess(requestId, responseString);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure while the subclass parses the reply is turned into a fault, so the spinner
			// stops and the exception text is shown as a toast.
			netOnFault(requestId, e.toString());
		}
	}

	public void onFault(int requestId, String requestUrl, String responseMsg) {
		netOnFault(requestId, responseMsg);
	}

	/**
	 * Overrides should call super or setOnRefreshComplete; otherwise the pull-to-refresh spinner
	 * keeps turning after the reply.
	 */
	protected void respDataSuccess(int reqType, String result) {
		setOnRefreshComplete();
	}

	protected void netOnFault(int reqType, String errorMsg) {
		setOnRefreshComplete();
		mHelper.loading = false;
		// Empty or null messages show no toast, because showShortToast skips them.
		showShortToast(errorMsg);
	}

	public void setOnRefreshComplete() {
		mHelper.setRefreshComplete();
	}

	public void setFootViewNoMore() {
		mHelper.setFootViewNoMore();
	}

	public void setFootViewGone() {
		mHelper.setFootViewGone();
	}
}
