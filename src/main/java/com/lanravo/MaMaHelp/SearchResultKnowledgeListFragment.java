/*
 * Result list for search type knowledge; a tapped item without a url opens PregHotDetailAct with
 * its id as tagid.
 */
package com.lanravo.MaMaHelp;

/**
 * 搜索结果：知识
 */
public class SearchResultKnowledgeListFragment extends SearchResultSimpleListFragment {

	public static SearchResultKnowledgeListFragment newInstance(String keyword) {
		SearchResultKnowledgeListFragment f = new SearchResultKnowledgeListFragment();
		f.setArguments(args(keyword));
		return f;
	}

	@Override
	protected String getSearchType() {
		return "knowledge";
	}
}
