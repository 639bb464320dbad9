/*
 * Row holder for the antenatal-hospital column, built on the generic column row.
 */
package com.prirerix.home.main.newhome.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirerix.home.main.newhome.entitys.ColumnListBean;
import com.prirerix.home.main.newhome.entitys.HospitalBean;

import java.util.List;

/**
 * 新首页的"我的产检医院"栏：栏目标题与条目。
 */
public class HospitalHolder extends BaseHolder {

	public HospitalHolder(View view) {
		super(view);
	}

	/**
	 * The generic row is built first. When the bean is a HospitalBean, the row is rebound with one
	 * item: desc is the check-week title, or the address when check_week is null, and a url is set
	 * only when there is a check week.
	 */
	public static View handleView(LayoutInflater inflater, List<ColumnListBean> list, int position, View view, ViewGroup parent) {
		View v = columnView(inflater, list, position, view, parent);
		if (list.get(position) instanceof HospitalBean) {
			HospitalBean bean = (HospitalBean) list.get(position);
			ColumnListBean.ColumnItem item = new ColumnListBean.ColumnItem();
			item.title = bean.title;
			item.desc = bean.check_week == null ? bean.address : bean.check_week.title;
			item.url = bean.check_week == null ? null : bean.check_week.url;
			((BaseHolder) v.getTag()).bindColumn(bean.column_name, java.util.Collections.singletonList(item));
		}
		return v;
	}
}
