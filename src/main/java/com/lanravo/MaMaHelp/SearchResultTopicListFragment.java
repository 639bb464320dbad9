/*
 * Result list for search type topic; a tapped item without a url opens a topic detail when its id
 * is non-empty.
 */
package com.lanravo.MaMaHelp;

/**
 * 搜索结果：话题
 */
public class SearchResultTopicListFragment extends SearchResultSimpleListFragment {

	public static SearchResultTopicListFragment newInstance(String keyword) {
		SearchResultTopicListFragment f = new SearchResultTopicListFragment();
		f.setArguments(args(keyword));
		return f;
	}

	@Override
	protected String getSearchType() {
		return "topic";
	}
}
