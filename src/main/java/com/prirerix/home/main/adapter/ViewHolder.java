/*
 * Row view cache: it looks views up by id under the first view it was given and keeps each result
 * in a SparseArray; the full array of views is also available through getParams.
 */
package com.prirerix.home.main.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的 ViewHolder：按 id 查找并缓存行内的 View；也可直接持有一组 View（getParams）。
 */
public class ViewHolder {

	private final View[] params;
	private final SparseArray<View> views = new SparseArray<>();

	public ViewHolder(View... params) {
		// A null varargs array becomes an empty one, so getConvertView then returns null.
		this.params = params == null ? new View[0] : params;
	}

	/** 构造时传入的 View，顺序不变 */
	public View[] getParams() {
		return params;
	}

	/** 行的根 View */
	public View getConvertView() {
		return params.length > 0 ? params[0] : null;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		// A null from findViewById is stored too, but the next call searches again because get
		// cannot tell it from a missing entry.
		if (view == null && getConvertView() != null) {
			view = getConvertView().findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}
}
