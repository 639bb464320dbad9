/*
 * Draws the confinement module of a PPFetusMainBean; for any other object renderModule gets null
 * and the row is emptied.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页（宝宝/备孕）信息流：坐月子。
 */
public class ConfinementHolderView extends MainItemHolderView {

	public ConfinementHolderView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object bean) {
		renderModule(bean instanceof PPFetusMainBean ? ((PPFetusMainBean) bean).confinement : null);
	}
}
