/*
 * Draws the tools_list module of a PPFetusMainBean through renderModule, so each tool line opens
 * by its typeid, url or tid. Any other bean clears the row.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页（宝宝/备孕）信息流：首页工具。
 */
public class HomeToolsHolderView extends MainItemHolderView {

	private final boolean hasGrowUpCenter;

	public HomeToolsHolderView(Context context, boolean hasGrowUpCenter) {
		super(context);
		this.hasGrowUpCenter = hasGrowUpCenter;
	}

	@Override
	public void bindData(Object bean) {
		renderModule(bean instanceof PPFetusMainBean ? ((PPFetusMainBean) bean).tools_list : null);
	}
}
