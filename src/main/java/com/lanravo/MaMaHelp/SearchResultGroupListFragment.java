/*
 * Result list for search type group; a tapped item without a url opens the group detail screen for
 * its id.
 */
package com.lanravo.MaMaHelp;

/**
 * 搜索结果：群
 */
public class SearchResultGroupListFragment extends SearchResultSimpleListFragment {

	public static SearchResultGroupListFragment newInstance(String keyword) {
		SearchResultGroupListFragment f = new SearchResultGroupListFragment();
		f.setArguments(args(keyword));
		return f;
	}

	@Override
	protected String getSearchType() {
		return "group";
	}
}
