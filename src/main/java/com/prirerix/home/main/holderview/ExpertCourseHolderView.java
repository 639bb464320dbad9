package com.prirerix.home.main.holderview;

import android.content.Context;

import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页（宝宝/备孕）信息流：专家课程。
 */
public class ExpertCourseHolderView extends MainItemHolderView {

	public ExpertCourseHolderView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object bean) {
		renderModule(bean instanceof PPFetusMainBean ? ((PPFetusMainBean) bean).course : null);
	}
}
