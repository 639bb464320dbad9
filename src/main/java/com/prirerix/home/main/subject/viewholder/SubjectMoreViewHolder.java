/*
 * Binds a see-more entry by passing the holder's item view together with the item's title and rows
 * to the shared PainSpotBean.render.
 */
package com.prirerix.home.main.subject.viewholder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerix.home.main.painspot.entities.PainSpotBean;
import com.prirerix.home.main.subject.entities.SubjectBean;

/**
 * 痛点/专题列表的"查看更多"条目：标题与各行。
 */
public class SubjectMoreViewHolder {

	public static void bindData(BaseViewHolder helper, SubjectBean.MoreItem item, String subjectId, String knowledgeId) {
		PainSpotBean.render(helper.itemView, item.title, item.items);
	}
}
