/*
 * Turns a special-subject bean into one line that shows its title with no heading and opens url in
 * a web page when url is set. Any other object clears the row.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

import com.prirerix.home.main.bean.PPFetusMainSpecialSubjectBean;

/**
 * 首页信息流：专题入口（标题，点开专题页）。
 */
public class GeneralHolderView extends MainItemHolderView {

	public GeneralHolderView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object bean) {
		if (bean instanceof PPFetusMainSpecialSubjectBean) {
			PPFetusMainSpecialSubjectBean b = (PPFetusMainSpecialSubjectBean) bean;
			renderText(null, b.title, b.url);
		} else {
			removeAllViews();
		}
	}
}
