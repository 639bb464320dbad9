/*
 * Ignores the bean and always shows one fixed, unclickable prompt line with no heading.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页（宝宝/备孕）信息流：摇一摇。
 */
public class ShakeHolderView extends MainItemHolderView {

	public ShakeHolderView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object bean) {
		renderText(null, "摇一摇手机，看看今天的惊喜", null);
	}
}
