/*
 * Result list for search type qa; a tapped item without a url opens a topic detail when its id is
 * non-empty.
 */
package com.lanravo.MaMaHelp;

/**
 * 搜索结果：问答
 */
public class SearchResultQAListFragment extends SearchResultSimpleListFragment {

	public static SearchResultQAListFragment newInstance(String keyword) {
		SearchResultQAListFragment f = new SearchResultQAListFragment();
		f.setArguments(args(keyword));
		return f;
	}

	@Override
	protected String getSearchType() {
		return "qa";
	}
}
