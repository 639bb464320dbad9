/*
 * Result list for search type tag; a tapped item without a url opens PregHotDetailAct with its id
 * as tagid.
 */
package com.lanravo.MaMaHelp;

/**
 * 搜索结果：标签
 */
public class SearchResultTagListFragment extends SearchResultSimpleListFragment {

	public static SearchResultTagListFragment newInstance(String keyword) {
		SearchResultTagListFragment f = new SearchResultTagListFragment();
		f.setArguments(args(keyword));
		return f;
	}

	@Override
	protected String getSearchType() {
		return "tag";
	}
}
