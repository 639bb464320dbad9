/*
 * Binds a ContentModule that is passed in directly; any other object, or null, reaches
 * renderModule as null, which clears the row.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页（宝宝/备孕）信息流：妈妈超市。
 */
public class MMSuperMarketHolderView extends MainItemHolderView {

	public MMSuperMarketHolderView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object bean) {
		renderModule(bean instanceof PPFetusMainBean.ContentModule ? (PPFetusMainBean.ContentModule) bean : null);
	}
}
