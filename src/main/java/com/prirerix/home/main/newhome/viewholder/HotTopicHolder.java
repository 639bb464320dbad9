/*
 * Abstract base shared by the hot-content row types; its static handleView draws every such row.
 */
package com.prirerix.home.main.newhome.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirerix.home.main.newhome.entitys.ColumnListBean;
import com.prirerix.home.main.newhome.entitys.HotTopicBean;

import java.util.List;

/**
 * 新首页热门内容（HotTopicType1Holder…HotTopicType8Holder 各类型）：一条内容的标题与简介，带链接时可点开。
 */
public abstract class HotTopicHolder extends BaseHolder {

	public HotTopicHolder(View view) {
		super(view);
	}

	/**
	 * Builds the generic row, then rebinds a HotTopicBean with no column title and the single item
	 * from hotItems; other beans keep the column binding.
	 */
	public static View handleView(LayoutInflater inflater, List<ColumnListBean> list, int position, View view, ViewGroup parent) {
		View v = columnView(inflater, list, position, view, parent);
		ColumnListBean bean = list.get(position);
		if (bean instanceof HotTopicBean) {
			((BaseHolder) v.getTag()).bindColumn(null, hotItems((HotTopicBean) bean));
		}
		return v;
	}
}
