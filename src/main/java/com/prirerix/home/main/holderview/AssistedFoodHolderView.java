/*
 * Draws the assist_food module of a PPFetusMainBean; for any other object renderModule gets null
 * and the row is emptied.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页（宝宝/备孕）信息流：辅食。
 */
public class AssistedFoodHolderView extends MainItemHolderView {

	public AssistedFoodHolderView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object bean) {
		renderModule(bean instanceof PPFetusMainBean ? ((PPFetusMainBean) bean).assist_food : null);
	}
}
