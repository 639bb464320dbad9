/*
 * Supplies rows for a wheel-style list: centred black text in TextViews of a fixed 40dp height,
 * created in code and reused.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 滚轮（WheelView）的文字适配器，每项一行居中的文字
 */
public class WheelAdapter extends BaseAdapter {
	private List<String> mData;
	private Context mContext;
	private int mHeight;

	public WheelAdapter(List<String> data, Context context) {
		mData = data;
		mContext = context;
		// Computed once from the density; at density 2 each row is 80 px tall.
		mHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views come only from this adapter, so they are TextViews and the cast holds.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			// AbsListView params suit a list-type parent; the height fixes every row at mHeight.
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
			tv.setGravity(Gravity.CENTER);
			// With no unit given, the size of 18 is in sp.
			tv.setTextSize(18);
			tv.setTextColor(Color.BLACK);
		}
		tv.setText(mData.get(position));
		return tv;
	}
}
