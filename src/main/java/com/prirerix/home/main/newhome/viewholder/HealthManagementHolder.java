/*
 * Row holder for the health-management column; handleView delegates to BaseHolder.columnView,
 * which reuses a tagged LinearLayout or builds one and binds title and items.
 */
package com.prirerix.home.main.newhome.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirerix.home.main.newhome.entitys.ColumnListBean;

import java.util.List;

/**
 * 新首页的"保健管理"栏：栏目标题与条目。
 */
public class HealthManagementHolder extends BaseHolder {

	public HealthManagementHolder(View view) {
		super(view);
	}

	public static View handleView(LayoutInflater inflater, List<ColumnListBean> list, int position, View view, ViewGroup parent) {
		return columnView(inflater, list, position, view, parent);
	}
}
