/*
 * Base of the new-home row holders. A holder keeps its row View and that View's Context, and is
 * stored as the row's tag so that columnView can reuse it when the list hands back a recycled row.
 * columnView creates or reuses a vertical LinearLayout and binds a column's title and items to it.
 * hotItems turns a HotTopicBean into a one-item list for the same binding.
 */
package com.prirerix.home.main.newhome.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prirerix.home.main.holderview.MainItemHolderView;
import com.prirerix.home.main.newhome.entitys.ColumnListBean;
import com.prirerix.home.main.newhome.entitys.HotTopicBean;

import java.util.List;

/**
 * 新首页列表一行的 ViewHolder 基类（挂在行 View 的 tag 上），并提供"栏目标题 + 条目"的通用行。
 */
public class BaseHolder {

	protected View itemView;
	protected Context mContext;

	/**
	 * The view must be a LinearLayout, because bindColumn casts itemView to one.
	 */
	public BaseHolder(View view) {
		this.itemView = view;
		this.mContext = view.getContext();
	}

	public View getItemView() {
		return itemView;
	}

	/** 栏目标题 + 条目（标题、简介）；带 url 的条目点开网页 */
	public void bindColumn(String title, List<ColumnListBean.ColumnItem> items) {
		MainItemHolderView.renderItems((LinearLayout) itemView, title, items);
	}

	/** 热门内容：分区头、"更多"或一条内容 */
	protected static List<ColumnListBean.ColumnItem> hotItems(HotTopicBean bean) {
		ColumnListBean.ColumnItem item = new ColumnListBean.ColumnItem();
		if (bean.isTopicStart) {
			item.title = TextUtils.isEmpty(bean.left_top_btn_name) ? "今日热门" : bean.left_top_btn_name;
		} else if (bean.isMoreHotTopic) {
			item.title = bean.btn_name;
		} else if (bean.dataList != null && bean.dataList.data != null) {
			item.title = bean.dataList.data.title;
			item.desc = bean.dataList.data.desc;
			item.url = bean.dataList.data.url;
			item.tid = bean.dataList.data.tid;
		}
		return java.util.Collections.singletonList(item);
	}

	/** 通用行：复用 view 上的 holder，否则新建 */
	protected static View columnView(LayoutInflater inflater, List<ColumnListBean> list, int position, View view, ViewGroup parent) {
		// A row is reused only if it is a LinearLayout tagged with a BaseHolder. Otherwise a new
		// vertical box is built with list layout params and tagged, so the cast below cannot fail.
		if (view == null || !(view.getTag() instanceof BaseHolder) || !(view instanceof LinearLayout)) {
			LinearLayout box = new LinearLayout(inflater.getContext());
			box.setOrientation(LinearLayout.VERTICAL);
			box.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			view = box;
			view.setTag(new BaseHolder(view));
		}
		ColumnListBean bean = list.get(position);
		((BaseHolder) view.getTag()).bindColumn(bean.column_name, bean.items);
		return view;
	}
}
