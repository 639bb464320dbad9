/*
 * Drawing shared by the headline row types. The headline's data is copied into one ContentItem and
 * drawn without a heading: the line shows title and desc. Because typeid is never set, a tap opens
 * url in a web page, or, when there is no url, the topic tid.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

import com.prirerix.home.main.bean.MainHotTopicBean;
import com.prirerix.home.main.bean.PPFetusMainBean;

import java.util.Collections;

/**
 * 首页热门内容（话题头条）的一行：标题与简介，带链接时点开；各类型的行都这样画。
 */
public abstract class PregMainTopicHolderBaseItem extends MainItemHolderView {

	public PregMainTopicHolderBaseItem(Context context) {
		super(context);
	}

	public void bindData(MainHotTopicBean.DataListHeadLine item) {
		bindData((Object) item);
	}

	/**
	 * Position is accepted for callers, but drawing does not depend on it; both typed overloads
	 * route to bindData(Object).
	 */
	public void bindData(MainHotTopicBean.DataListHeadLine item, int position) {
		bindData((Object) item);
	}

	@Override
	public void bindData(Object bean) {
		// A headline without data, or any other object, clears the row.
		if (bean instanceof MainHotTopicBean.DataListHeadLine && ((MainHotTopicBean.DataListHeadLine) bean).data != null) {
			MainHotTopicBean.HeadLinesType data = ((MainHotTopicBean.DataListHeadLine) bean).data;
			PPFetusMainBean.ContentItem row = new PPFetusMainBean.ContentItem();
			row.title = data.title;
			row.desc = data.desc;
			row.url = data.url;
			row.tid = data.tid;
			renderItems(null, Collections.singletonList(row));
		} else {
			removeAllViews();
		}
	}
}
