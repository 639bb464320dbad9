/*
 * Result list for search type course; a tapped item without a url opens a topic detail when its id
 * is non-empty.
 */
package com.lanravo.MaMaHelp;

/**
 * 搜索结果：课程
 */
public class SearchResultCourseListFragment extends SearchResultSimpleListFragment {

	public static SearchResultCourseListFragment newInstance(String keyword) {
		SearchResultCourseListFragment f = new SearchResultCourseListFragment();
		f.setArguments(args(keyword));
		return f;
	}

	@Override
	protected String getSearchType() {
		return "course";
	}
}
