/*
 * Row holder for the online Q&A column; handleView has an extra record list in its signature and
 * builds the row through BaseHolder.columnView, which binds the column title and items.
 */
package com.prirerix.home.main.newhome.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirerix.home.main.newhome.entitys.ColumnListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新首页的"在线问答"栏：栏目标题与条目。
 */
public class QusetionOnlineHolder extends BaseHolder {

	public QusetionOnlineHolder(View view) {
		super(view);
	}

	public static View handleView(LayoutInflater inflater, List<ColumnListBean> list, int position, View view, ViewGroup parent, ArrayList<String> record) {
		return columnView(inflater, list, position, view, parent);
	}
}
