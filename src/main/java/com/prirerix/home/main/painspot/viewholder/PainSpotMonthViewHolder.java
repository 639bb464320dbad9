/*
 * Binds a month entry: the holder's item view, the item's title and its rows go to the shared
 * PainSpotBean.render, which draws them.
 */
package com.prirerix.home.main.painspot.viewholder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerix.home.main.painspot.entities.MonthCacheData;
import com.prirerix.home.main.painspot.entities.PainSpotBean;

/**
 * 痛点/专题列表的"月份"条目：标题与各行。
 */
public class PainSpotMonthViewHolder {

	public static void bindData(BaseViewHolder helper, PainSpotBean.MonthItem item, MonthCacheData cacheData, String knowledgeId) {
		PainSpotBean.render(helper.itemView, item.title, item.items);
	}
}
