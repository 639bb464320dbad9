package com.prirerix.home.main.newhome.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirerix.home.main.newhome.entitys.ColumnListBean;
import com.prirerix.home.main.newhome.entitys.PregInfoBean;

import java.util.List;

/**
 * 新首页的"我的孕期信息"栏：栏目标题与条目。
 */
public class PregInfoHolder extends BaseHolder {

	public PregInfoHolder(View view) {
		super(view);
	}

	public static View handleView(LayoutInflater inflater, List<ColumnListBean> list, int position, View view, ViewGroup parent) {
		View v = columnView(inflater, list, position, view, parent);
		if (list.get(position) instanceof PregInfoBean) {
			PregInfoBean bean = (PregInfoBean) list.get(position);
			ColumnListBean.ColumnItem item = new ColumnListBean.ColumnItem();
			item.title = bean.bbtype == 2 ? "怀孕" + bean.week + "周，第" + bean.days + "天" : bean.cur_preg;
			((BaseHolder) v.getTag()).bindColumn(bean.column_name, java.util.Collections.singletonList(item));
		}
		return v;
	}
}
