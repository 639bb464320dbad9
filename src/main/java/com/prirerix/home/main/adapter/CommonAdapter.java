/*
 * Abstract BaseAdapter for one row layout: it inflates mLayoutId only when no recycled row is
 * given, stores a ViewHolder in the row's tag and calls the subclass's convert with that holder
 * and the item at each position.
 */
package com.prirerix.home.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局列表的通用适配器：子类只写 convert（用 ViewHolder.getView 取行内 View 填数据）。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected final Context mContext;
	protected final List<T> mDatas;
	private final int mLayoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.mContext = context;
		// The given list is used as is, not copied, so edits made through the caller's reference
		// show after notifyDataSetChanged; a null list becomes an empty one.
		this.mDatas = datas == null ? new ArrayList<T>() : datas;
		this.mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
			// The row becomes the holder's first view, which getConvertView uses for id lookups.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// Works only if every recycled row was created by this adapter with a ViewHolder tag.
			holder = (ViewHolder) convertView.getTag();
		}
		convert(holder, getItem(position));
		return convertView;
	}

	public abstract void convert(ViewHolder holder, T item);
}
