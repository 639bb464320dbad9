/*
 * Course list adapter for an order details page with an optional single header at position 0.
 * Every position is shifted by headerCount: getItemCount adds it, getItemViewType marks the first
 * position as the header, and onBindViewHolder subtracts it before reading the data. Rows are
 * built in code as two stacked TextViews, which convert fills by child index and wires to open the
 * course details.
 */
package com.prirerix.home.member.course.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravo.base.AppManagerWrapper;
import com.prirerix.home.main.study.entitys.CourseContentBean;

import java.util.ArrayList;

/**
 * 订单详情页的"猜你喜欢"课程（第一行可放页面头部）。
 */
public class YouMayLikeAdapter extends BaseQuickAdapter<CourseContentBean, BaseViewHolder> {

	/**
	 * View type for the header; every course row uses 0.
	 */
	private static final int TYPE_HEADER = 0x1000;
	private View headerView;

	public YouMayLikeAdapter() {
		// Layout id 0, since onCreateViewHolder builds every row in code and inflates nothing.
		super(0, new ArrayList<CourseContentBean>());
	}

	public void setHeaderView(View header) {
		this.headerView = header;
		// A full refresh, because adding or removing the header shifts every position by one.
		notifyDataSetChanged();
	}

	private int headerCount() {
		return headerView == null ? 0 : 1;
	}

	@Override
	public int getItemCount() {
		return super.getItemCount() + headerCount();
	}

	@Override
	public int getItemViewType(int position) {
		return position < headerCount() ? TYPE_HEADER : 0;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER) {
			// The header may still sit in an earlier parent; a view can have only one parent, so
			// it is detached before being handed to a new holder.
			if (headerView.getParent() instanceof ViewGroup) {
				((ViewGroup) headerView.getParent()).removeView(headerView);
			}
			headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); // inflated without a parent: the list's full width
			return new BaseViewHolder(headerView);
		}
		// Child order matters: title at index 0 and description at index 1, which convert relies
		// on.
		LinearLayout row = new LinearLayout(parent.getContext());
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(24, 16, 24, 16);
		TextView title = new TextView(parent.getContext());
		title.setTextColor(0xFF333333);
		title.setTextSize(15);
		row.addView(title);
		TextView desc = new TextView(parent.getContext());
		desc.setTextColor(0xFF999999);
		desc.setTextSize(12);
		row.addView(desc);
		return new BaseViewHolder(row);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		// The header position binds nothing, as its content is the supplied view itself; with a
		// header, position 3 reads course 2.
		if (position >= headerCount()) {
			convert(holder, getData().get(position - headerCount()));
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, final CourseContentBean item) {
		// Children 0 and 1 are the title and description created in onCreateViewHolder; changing
		// that order breaks this lookup.
		LinearLayout row = (LinearLayout) helper.itemView;
		((TextView) row.getChildAt(0)).setText(item.title);
		((TextView) row.getChildAt(1)).setText(item.desc);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The course id and the fixed value 14 go to the app manager's course details
				// starter.
				AppManagerWrapper.getInstance().getAppManger().startCourseDetailsActivity(v.getContext(), item.id, 14);
			}
		});
	}
}
