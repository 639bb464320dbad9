/*
 * Base for search result adapters. As written, clearAllData only notifies the list, since this
 * class keeps no data of its own.
 */
package com.lanravo.adapter;

import android.widget.BaseAdapter;

/**
 * 搜索结果列表适配器的基类
 */
public abstract class SearchBaseResultAdapter extends BaseAdapter {

	/**
	 * 清空数据（重新搜索时），并刷新列表
	 */
	public void clearAllData() {
		notifyDataSetChanged();
	}
}
