/*
 * Callback that switches the search results to the tab matching the given type string.
 */
package com.lanravo.allsearch.holder;

/**
 * 综合搜索结果中“查看更多”切到对应标签页
 */
public interface OnTabSelectedClick {
	void selectTab(String type);
}
