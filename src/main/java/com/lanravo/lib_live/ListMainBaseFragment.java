/*
 * Loads one live-list tab page by page from /live-index/index. refresh resets to page 1. Each
 * request sends type, page and a page size of 10, with the page number as the request id.
 * onSuccess then replaces the adapter for page 1 or appends rows for later pages. Scrolling to the
 * bottom asks for the next page unless a request is in flight or the last page was reached. The
 * "0" tab, or a tab that is already visible, loads when its view is created; other tabs wait for
 * reqData.
 */
package com.lanravo.lib_live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.MaMaHelp.base.LmbBaseFragment;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.lib_live.entity.LiveData;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 直播列表的一页：type "1" 关注，"0" 推荐，"4" 最新（/live-index/index），滑到底加载下一页
 */
public class ListMainBaseFragment extends LmbBaseFragment implements LmbRequestCallBack {

	private static final int PAGE_SIZE = 10;

	private String type;
	/**
	 * The page to request next. It advances only after a successful response, so after a failure
	 * the next scroll asks for the same page again.
	 */
	private int page = 1;
	/**
	 * loading blocks overlapping requests, lastPage stops paging, and loaded turns reqData into a
	 * one-time first load.
	 */
	private boolean loading, lastPage, loaded;
	public LiveListAdapter mAdapter;
	private TextView empty;

	public static ListMainBaseFragment newInstance(String type) {
		ListMainBaseFragment f = new ListMainBaseFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		type = getArguments() == null ? "0" : getArguments().getString("type");
		View view = inflater.inflate(R.layout.lmb_simple_list_activity, container, false);
		ListView list = (ListView) view.findViewById(R.id.lmb_simple_list);
		empty = (TextView) view.findViewById(R.id.lmb_simple_empty);
		empty.setText("暂无直播");
		list.setEmptyView(empty);
		mAdapter = new LiveListAdapter(getActivity(), new ArrayList<LiveData.IndexItem>());
		list.setAdapter(mAdapter);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView v, int s) {
			}

			@Override
			public void onScroll(AbsListView v, int first, int visible, int total) {
				// Fires once the last row is visible; for example, first 5 plus 5 visible rows is
				// at least a total of 10.
				if (total > 0 && first + visible >= total && !loading && !lastPage) {
					request();
				}
			}
		});
		if (getUserVisibleHint() || "0".equals(type)) {
			reqData();
		}
		return view;
	}

	/** 第一次显示时加载 */
	public void reqData() {
		if (!loaded && mAdapter != null) {
			refresh();
		}
	}

	public void refresh() {
		if (mAdapter == null) {
			return;
		}
		page = 1;
		lastPage = false;
		request();
	}

	private void request() {
		loading = true;
		// loaded is set when the request starts, so reqData does not begin a second first load
		// while this one is pending.
		loaded = true;
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("type", type);
		params.put("page", String.valueOf(page));
		params.put("ps", String.valueOf(PAGE_SIZE));
		// The page number doubles as the request id, which is how onSuccess tells page 1 from
		// later pages.
		executorService.execute(new LmbRequestRunabel(getActivity(), page, BaseDefine.host + "/live-index/index", params, this));
	}

	@Override
	public void onStart(int requestId) {
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
		// Cleared before any other check, so every response, even one for a detached fragment,
		// releases the scroll trigger.
		loading = false;
		if (!isAdded()) {
			return;
		}
		LmbRequestResult<LiveData> result = GsonDealWith.parseLmbResult(responseString, LiveData.class);
		// A ret other than "0", or missing data, leaves the rows and the page number unchanged.
		// The server message is shown whenever a result was parsed.
		if (result == null || !"0".equals(result.ret) || result.data == null) {
			if (result != null) {
				showShortToast(result.msg);
			}
			return;
		}
		if (requestId == 1) {
			// Page 1 gets a fresh adapter, so a refresh drops the old rows instead of appending to
			// them.
			mAdapter = new LiveListAdapter(getActivity(), result.data.list == null ? new ArrayList<LiveData.IndexItem>() : result.data.list);
			// With no view to attach to, loaded is reset so that a later reqData loads again.
			if (getView() != null) {
				((ListView) getView().findViewById(R.id.lmb_simple_list)).setAdapter(mAdapter);
			} else {
				loaded = false;
			}
			if (getActivity() instanceof LiveMainListActivity) {
				((LiveMainListActivity) getActivity()).setCanLiveInfo(result.data.launch_live_info);
			}
		} else if (result.data.list != null) {
			mAdapter.addMoreData(result.data.list);
		}
		// Fewer than 10 rows ends paging; for example, 7 rows sets lastPage. Exactly 10 rows
		// allows one more request, which may come back empty.
		lastPage = result.data.list == null || result.data.list.size() < PAGE_SIZE;
		page++;
	}

	@Override
	public void onFault(int requestId, String requestUrl, String responseMsg) {
		// Only releases the lock; page is unchanged, so the same page is requested again on the
		// next scroll.
		loading = false;
	}
}
