/*
 * A feed fragment that loads /dynamic-dlist/index page by page, using lastid as the cursor. Each
 * page is appended to mList and the adapter is notified. Scrolling near the end triggers the next
 * page, guarded by mLoading and mLastPage. refresh resets the cursor, and a response to an empty
 * lastid replaces the list. When arguments are present, type and uid are also sent to narrow the
 * feed to one source. The empty view works as a retry button.
 */
package com.lanravo.MaMaHelp.lib_home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.MaMaHelp.lib_home.model.HomeDynamicList;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.base.domain.DynamicBean;
import com.lanravo.lib_home.adapter.DynamicAdapter;
import com.lanravo.pregnancypartner.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 交流首页：圈子动态流（/dynamic-dlist/index），滑到底加载下一页
 */
public class HomeContentFragmentNew extends HomeBaseFragment implements LmbRequestCallBack {

	private final ArrayList<DynamicBean> mList = new ArrayList<DynamicBean>();
	private DynamicAdapter mAdapter;
	private TextView mEmpty;
	private String mLastId = "";
	private boolean mLoading;
	private boolean mLastPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lmb_home_content_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lmb_home_list);
		mEmpty = (TextView) view.findViewById(R.id.lmb_home_empty);
		mAdapter = new DynamicAdapter(mList, getActivity(), inflater);
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// The next page loads when the last visible row is within two rows of the end.
				// Example: total 20, first 12 and visible 6 give 18 ≥ 18, which triggers a load.
				if (total > 0 && first + visible >= total - 2 && !mLoading && !mLastPage) {
					request();
				}
			}
		});
		mEmpty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		refresh();
		return view;
	}

	public void refresh() {
		// An empty lastid asks for the first page, and onSuccess uses it to replace the list
		// instead of appending.
		mLastId = "";
		mLastPage = false;
		request();
	}

	private void request() {
		// Set before posting, so scroll events during the request don't start another one.
		mLoading = true;
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("lastid", mLastId);
		Bundle args = getArguments();
		if (args != null) {
			// 某一来源的全部动态（DynamicAllFeedActivity）
			params.put("type", String.valueOf(args.getInt("type")));
			params.put("uid", args.getString("uid", ""));
		}
		executorService.execute(new LmbRequestRunabel(getActivity(), 0, BaseDefine.host + "/dynamic-dlist/index", params, this));
	}

	@Override
	public void onStart(int requestId) {
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
		mLoading = false;
		// mLoading is cleared before this check, so a response dropped after detach can't block
		// later loads.
		if (!isAdded()) {
			return;
		}
		try {
			JSONObject json = new JSONObject(responseString);
			if ("0".equals(json.optString("ret"))) {
				HomeDynamicList data = HomeDynamicList.parseJsonData(json.optJSONObject("data"));
				// This is decided from the params that were sent, not from the current cursor, so
				// a first-page response always replaces the list.
				if ("".equals(requestParams.get("lastid"))) {
					mList.clear();
				}
				if (data != null) {
					// When is_last_page is 1, scroll loading stops until refresh resets it.
					mLastPage = data.is_last_page == 1;
					if (data.dynamic != null) {
						mList.addAll(data.dynamic.list);
						mLastId = data.dynamic.lastid;
					}
				}
				mAdapter.notifyDataSetChanged();
			} else {
				showShortToast(json.optString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The empty view shows whenever the list is empty, including after an error response.
		mEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFault(int requestId, String requestUrl, String responseMsg) {
		mLoading = false;
		if (isAdded()) {
			// Items already loaded stay on failure. Only an empty list shows the retry view.
			mEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
