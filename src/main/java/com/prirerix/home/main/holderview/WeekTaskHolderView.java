/*
 * Draws the weekTask module of a PPFetusMainBean with the generic item clicks; any other input
 * clears the row.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页（宝宝/备孕）信息流：本周任务。
 */
public class WeekTaskHolderView extends MainItemHolderView {

	private final boolean isPreg;

	public WeekTaskHolderView(Context context, boolean isPreg) {
		super(context);
		this.isPreg = isPreg;
	}

	@Override
	public void bindData(Object bean) {
		renderModule(bean instanceof PPFetusMainBean ? ((PPFetusMainBean) bean).weekTask : null);
	}
}
