/*
 * Serves as the base for each search-result page: it reads the keyword argument, loads the first
 * page only once the view exists and the page is visible, and switches between the list and a
 * reload overlay showing loading, failure or empty states. Subclasses send requests through
 * searchUserTopicTag, then end a successful load with dataSucccessFinish or an empty one with
 * setLoadEmpty. The page counter comes from the base list fragment and advances only in
 * dataSucccessFinish.
 */
package com.lanravo.MaMaHelp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.szy.weibo.util.TextUtil;
import com.lanravo.MaMaHelp.base.BaseP2RrefreshListFragment;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.base.widget.ClickScreenToReload;
import com.lanravo.lib_search.R;
import com.lanravo.skin.SkinUtil;

import java.util.LinkedHashMap;

public class SearchResultBaseListFragment extends BaseP2RrefreshListFragment {
	protected ClickScreenToReload mClickScreenToReload;
	protected String mKeyword;
	private boolean hasLoaded = false;
	private boolean isCreated = false;
	private boolean isVisibleToUser = false;
	/**
	 * Holds -2 until the first onScroll, then the number of rows visible in the last scroll
	 * callback.
	 */
	protected int getVisibleItemCount = -2;

	protected void getIntentData() {
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("keyword")) {
			mKeyword = bundle.getString("keyword");
		}
	}

	protected int getLayoutId() {
		return R.layout.search_result_list_fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayoutId(), container, false);
		getIntentData();
		initViews(rootView);
		SkinUtil.setBackground(rootView.findViewById(R.id.search_result_fragment_fl), "page_backgroud");
		SkinUtil.injectSkin(rootView);
		isCreated = true;
		lazyLoad();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		lazyLoad();
	}

	private void lazyLoad() {
		// All three flags are needed: a hint of true before the view exists loads nothing, and
		// hasLoaded stops a second request when the page becomes visible again.
		if (isVisibleToUser && !hasLoaded && isCreated) {
			reqDataRefresh();
			hasLoaded = true;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resetting both flags makes a recreated view load again the next time it is visible.
		isCreated = false;
		hasLoaded = false;
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		mClickScreenToReload = (ClickScreenToReload) view.findViewById(R.id.clickScreenToReload);
		mClickScreenToReload.setReloadClick(new ClickScreenToReload.Reload() {
			@Override
			public void OnReloadClick(View view) {
				// With no network the tap is ignored and the overlay keeps its failure state.
				if (!BaseTools.isNetworkAvailable(mActivity)) {
					return;
				}
				mClickScreenToReload.setVisibility(View.VISIBLE);
				mClickScreenToReload.setLoading();
				reqDataRefresh();
			}
		});
	}

	@Override
	protected void respDataSuccess(int requestCode, String response) {
		super.respDataSuccess(requestCode, response);
		// 如果是第一页，后面用dataSucccessFinish方法结束loading状态
		if (page != 1) {
			setLoadingFinish();
		}
	}

	@Override
	protected void netOnFault(int requestCode, String errorMsg) {
		super.netOnFault(requestCode, errorMsg);
		// A first-page failure replaces the list with the failure overlay and its reload tap;
		// later pages only mark the footer as having no more.
		if (1 == page) {
			mListView.setVisibility(View.GONE);
			mClickScreenToReload.setVisibility(View.VISIBLE);
			mClickScreenToReload.setloadfail();
		} else {
			setFootViewNoMore();
		}
	}

	/**
	 * The first page hides the overlay here because respDataSuccess skips page 1; page then
	 * advances so the next request asks for the following page.
	 */
	protected void dataSucccessFinish() {
		if (page == 1) {
			setLoadingFinish();
		}
		page++;
		setFootViewGone();
	}

	protected void setLoadEmpty() {
		mListView.setVisibility(View.GONE);
		mClickScreenToReload.setVisibility(View.VISIBLE);
		mClickScreenToReload.setSearchNull();
	}

	protected void setLoadingFinish() {
		mClickScreenToReload.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	protected void setLoadingData() {
		mClickScreenToReload.setVisibility(View.VISIBLE);
		mClickScreenToReload.setLoading();
		mListView.setVisibility(View.GONE);
	}

	public void reqReSearching(String keyword) {
		// mKeyword is set only in getIntentData during onCreateView, so null means the views are
		// not built yet and nothing is requested.
		if (TextUtil.isEmpty(keyword) || mKeyword == null) {
			return;
		}
		if (keyword.equals(mKeyword)) {
			return;
		}
		mKeyword = keyword;
		mListView.smoothScrollToPosition(0);
		// The overlay shows loading while the refresh runs, hiding the old results.
		reqDataRefresh();
		setLoadingData();
	}

	/**
	 * The keyword comes from the activity, not mKeyword; kw is left out when empty, p is the
	 * current page and ps asks for 20 rows. The request runs on executorService and answers
	 * through this fragment with requestCode.
	 */
	protected void searchUserTopicTag(String type, int requestCode) {
		String url = BaseDefine.host + "/find-result/search";
		LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("mvc", "1");
		headers.put("t", type);
		if (!TextUtil.isEmpty(((SearchOverallAct) mActivity).mKeyword)) {
			headers.put("kw", ((SearchOverallAct) mActivity).mKeyword);
		}
		headers.put("p", "" + page);
		headers.put("ps", "" + 20);
		headers.put("adid", ((SearchOverallAct) mActivity).getAdkwId());
		executorService.execute(new LmbRequestRunabel(mActivity, requestCode, url, headers, this));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		getVisibleItemCount = visibleItemCount;
	}

	//采集可视数据
	protected void actionCanCollectData() {

	}
}
