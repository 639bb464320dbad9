/*
 * Result list for search type video; a tapped item without a url opens a topic detail when its id
 * is non-empty.
 */
package com.lanravo.MaMaHelp;

/**
 * 搜索结果：视频
 */
public class SearchResultVideoListFragment extends SearchResultSimpleListFragment {

	public static SearchResultVideoListFragment newInstance(String keyword) {
		SearchResultVideoListFragment f = new SearchResultVideoListFragment();
		f.setArguments(args(keyword));
		return f;
	}

	@Override
	protected String getSearchType() {
		return "video";
	}
}
