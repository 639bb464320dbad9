/*
 * Draws the pregnancy-info row. It first builds the generic column row, then rebinds it from a
 * PregInfoBean with one or two items and attaches click handlers to the rows just drawn. The first
 * item opens PregWeekChangeAct with the week and day. When bbtype is 2 and baby_info is present, a
 * second item shows the baby's size and change, and opens BabyHDPictureAct.
 */
package com.prirerix.home.main.newhome.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.pregnancypartner.BabyHDPictureAct;
import com.lanravo.pregnancypartner.PregWeekChangeAct;
import com.prirerix.home.main.newhome.entitys.ColumnListBean;
import com.prirerix.home.main.newhome.entitys.PregInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新首页的"我的孕期信息"栏：孕周一行（点开孕周变化），孕期时再一行本周宝宝的身长体重与变化（点开宝宝高清图）。
 */
public class PregInfoHolder extends BaseHolder {

	public PregInfoHolder(View view) {
		super(view);
	}

	public static View handleView(LayoutInflater inflater, List<ColumnListBean> list, int position, View view, ViewGroup parent) {
		View v = columnView(inflater, list, position, view, parent);
		if (list.get(position) instanceof PregInfoBean) {
			final PregInfoBean bean = (PregInfoBean) list.get(position);
			List<ColumnListBean.ColumnItem> items = new ArrayList<>();
			ColumnListBean.ColumnItem item = new ColumnListBean.ColumnItem();
			// With bbtype 2, week 20 and days 3, the title reads "怀孕20周，第3天". Any other bbtype
			// shows cur_preg as given.
			item.title = bean.bbtype == 2 ? "怀孕" + bean.week + "周，第" + bean.days + "天" : bean.cur_preg;
			items.add(item);
			if (bean.bbtype == 2 && bean.baby_info != null) {
				ColumnListBean.ColumnItem baby = new ColumnListBean.ColumnItem();
				baby.title = "宝宝身长约" + bean.baby_info.getHeight() + "厘米，体重约" + bean.baby_info.getWeight() + "克";
				baby.desc = bean.baby_info.getBbchange();
				items.add(baby);
			}
			((BaseHolder) v.getTag()).bindColumn(bean.column_name, items);
			ViewGroup box = (ViewGroup) v;
			// The item rows are taken to be the last items.size() children of the box. With three
			// children and two items, first is 1, so children 1 and 2 get the listeners.
			int first = box.getChildCount() - items.size();
			box.getChildAt(first).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View row) {
					// Week and day are passed as strings, so week 20 arrives as "20".
					row.getContext().startActivity(new Intent(row.getContext(), PregWeekChangeAct.class)
							.putExtra("week", String.valueOf(bean.week)).putExtra("day", String.valueOf(bean.days)));
				}
			});
			// The second listener is attached only when the baby row was added.
			if (items.size() > 1) {
				box.getChildAt(first + 1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View row) {
						row.getContext().startActivity(new Intent(row.getContext(), BabyHDPictureAct.class).putExtra("pregInfo", bean.baby_info));
					}
				});
			}
		}
		return v;
	}
}
