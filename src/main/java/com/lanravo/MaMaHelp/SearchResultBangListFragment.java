/*
 * Result list for search type bang; a tapped item without a url opens the circle detail page for
 * its id.
 */
package com.lanravo.MaMaHelp;

/**
 * 搜索结果：圈子
 */
public class SearchResultBangListFragment extends SearchResultSimpleListFragment {

	public static SearchResultBangListFragment newInstance(String keyword) {
		SearchResultBangListFragment f = new SearchResultBangListFragment();
		f.setArguments(args(keyword));
		return f;
	}

	@Override
	protected String getSearchType() {
		return "bang";
	}
}
