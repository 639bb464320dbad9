package com.prirerix.home.main.holderview;

import android.content.Context;

import com.prirerix.home.main.bean.MainHotTopicBean;

/**
 * 首页热门内容的一行（猜你喜欢）：标题与简介，带链接时点开。
 */
public class PregMainTopicHolderProbablyLikeItem extends MainItemHolderView {

	public PregMainTopicHolderProbablyLikeItem(Context context) {
		super(context);
	}

	public void bindData(MainHotTopicBean.DataListHeadLine item, int position) {
		bindData((Object) item);
	}

	@Override
	public void bindData(Object bean) {
		if (bean instanceof MainHotTopicBean.DataListHeadLine && ((MainHotTopicBean.DataListHeadLine) bean).data != null) {
			MainHotTopicBean.HeadLinesType data = ((MainHotTopicBean.DataListHeadLine) bean).data;
			com.prirerix.home.main.bean.PPFetusMainBean.ContentItem row = new com.prirerix.home.main.bean.PPFetusMainBean.ContentItem();
			row.title = data.title;
			row.desc = data.desc;
			row.url = data.url;
			renderItems(null, java.util.Collections.singletonList(row));
		} else {
			removeAllViews();
		}
	}
}
