/*
 * Result list for search type user; a tapped item without a url opens the user page for its uid.
 */
package com.lanravo.MaMaHelp;

/**
 * 搜索结果：用户
 */
public class SearchResultUserListFragment extends SearchResultSimpleListFragment {

	public static SearchResultUserListFragment newInstance(String keyword) {
		SearchResultUserListFragment f = new SearchResultUserListFragment();
		f.setArguments(args(keyword));
		return f;
	}

	@Override
	protected String getSearchType() {
		return "user";
	}
}
