/*
 * Draws the course module of a PPFetusMainBean, and overrides itemClick so each line opens course
 * details by item.id. Any other object clears the row.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;
import android.view.View;

import com.lanravo.base.AppManagerWrapper;
import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页（宝宝/备孕）信息流：专家课程，一条点开它的课程详情。
 */
public class ExpertCourseHolderView extends MainItemHolderView {

	public ExpertCourseHolderView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object bean) {
		renderModule(bean instanceof PPFetusMainBean ? ((PPFetusMainBean) bean).course : null);
	}

	/**
	 * Because this returns a listener for every item, renderItems never falls through to the
	 * item's typeid, url or tid here.
	 */
	@Override
	protected OnClickListener itemClick(final PPFetusMainBean.ContentItem item) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManagerWrapper.getInstance().getAppManger().startCourseDetailsActivity(v.getContext(), item.id, -1);
			}
		};
	}
}
