/*
 * Lists tools under a heading chosen by isPreg, pregnancy tools or parenting tools, with the
 * generic item clicks.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页（宝宝/备孕）信息流：妈妈工具。
 */
public class MotherToolHolderView extends MainItemHolderView {

	private final boolean isPreg;

	public MotherToolHolderView(Context context, boolean isPreg) {
		super(context);
		this.isPreg = isPreg;
	}

	@Override
	public void bindData(Object bean) {
		if (bean instanceof PPFetusMainBean) {
			PPFetusMainBean b = (PPFetusMainBean) bean;
			// home_tools is preferred. When it is null, tools_list.list is used, and when both are
			// missing only the heading shows. Any other input leaves the row unchanged.
			renderItems(isPreg ? "孕期工具" : "育儿工具", b.home_tools != null ? b.home_tools : b.tools_list == null ? null : b.tools_list.list);
		}
	}
}
