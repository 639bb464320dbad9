/*
 * Binds a ContentModule that is passed in directly; any other object, or null, reaches
 * renderModule as null, which clears the row.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页（宝宝/备孕）信息流：胎教/早教音乐。
 */
public class MusicHolderView extends MainItemHolderView {

	public MusicHolderView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object bean) {
		renderModule(bean instanceof PPFetusMainBean.ContentModule ? (PPFetusMainBean.ContentModule) bean : null);
	}
}
