/*
 * Shows cur_preg from preg_info as the heading and baby_tips as one line; the line has no url, so
 * it is not clickable.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页（宝宝/备孕）信息流：宝宝信息。
 */
public class BabyHolderView extends MainItemHolderView {

	public BabyHolderView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object bean) {
		// When the bean is another type or has no preg_info, nothing is redrawn, so the row keeps
		// what it showed before.
		if (bean instanceof PPFetusMainBean && ((PPFetusMainBean) bean).preg_info != null) {
			PPFetusMainBean.PregInfo info = ((PPFetusMainBean) bean).preg_info;
			renderText(info.cur_preg, info.baby_tips, null);
		}
	}
}
