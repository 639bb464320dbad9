/*
 * Result list for search type all; items that carry a tab field switch to that result tab through
 * the listener given to setOnMoreClickListener, instead of opening.
 */
package com.lanravo.MaMaHelp;

import org.json.JSONObject;

/**
 * 搜索结果：综合
 */
public class SearchResultAllListFragment extends SearchResultSimpleListFragment {

	private com.lanravo.allsearch.holder.OnTabSelectedClick mOnMoreClick;

	/** 综合结果里“查看更多”切到对应标签页 */
	public void setOnMoreClickListener(com.lanravo.allsearch.holder.OnTabSelectedClick listener) {
		mOnMoreClick = listener;
	}

	public static SearchResultAllListFragment newInstance(String keyword) {
		SearchResultAllListFragment f = new SearchResultAllListFragment();
		f.setArguments(args(keyword));
		return f;
	}

	@Override
	protected String getSearchType() {
		return "all";
	}

	/** “查看更多”一项（带 tab）切到它的标签页，其余照常打开 */
	@Override
	protected void open(JSONObject o) {
		if (o.has("tab")) {
			// The listener has to be set before such an item is tapped.
			mOnMoreClick.selectTab(o.optString("tab"));
		} else {
			super.open(o);
		}
	}
}
