/*
 * Binds a knowledge entry by passing the holder's item view, the item's title and its rows to
 * PainSpotBean.render.
 */
package com.prirerix.home.main.painspot.viewholder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerix.home.main.painspot.entities.PainSpotBean;

/**
 * 痛点/专题列表的"知识"条目：标题与各行。
 */
public class PainSpotKnowledgeViewHolder {

	public static void bindData(BaseViewHolder helper, String knowledgeId, PainSpotBean.KnowledgeItem item) {
		PainSpotBean.render(helper.itemView, item.title, item.items);
	}
}
