package com.prirerix.home.main.newhome.viewholder;

import android.content.Context;
import android.view.View;

/**
 * 新首页列表一行的 ViewHolder 基类（挂在行 View 的 tag 上）。
 */
public class BaseHolder {

	protected View itemView;
	protected Context mContext;

	public BaseHolder(View view) {
		this.itemView = view;
		this.mContext = view.getContext();
	}

	public View getItemView() {
		return itemView;
	}
}
