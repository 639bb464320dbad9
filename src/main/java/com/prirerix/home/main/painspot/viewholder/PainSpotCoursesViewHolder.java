/*
 * Binds a courses entry by passing the holder's item view, the item's title and its rows to the
 * shared PainSpotBean.render.
 */
package com.prirerix.home.main.painspot.viewholder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerix.home.main.painspot.entities.PainSpotBean;

/**
 * 痛点/专题列表的"课程"条目：标题与各行。
 */
public class PainSpotCoursesViewHolder {

	public static void bindData(BaseViewHolder helper, PainSpotBean.CoursesItem item, String knowledgeId) {
		PainSpotBean.render(helper.itemView, item.title, item.items);
	}
}
