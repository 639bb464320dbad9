/*
 * Binds an ad entry by passing the holder's item view, the item's title and its rows to
 * PainSpotBean.render.
 */
package com.prirerix.home.main.subject.viewholder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerix.home.main.painspot.entities.PainSpotBean;

/**
 * 痛点/专题列表的"广告"条目：标题与各行。
 */
public class SubjectAdViewHolder {

	public static void bindData(BaseViewHolder helper, PainSpotBean.AdItem item, String subjectId) {
		PainSpotBean.render(helper.itemView, item.title, item.items);
	}
}
