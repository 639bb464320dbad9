/*
 * Binds an expert entry to the holder's item view through the shared PainSpotBean.render.
 */
package com.prirerix.home.main.painspot.viewholder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerix.home.main.painspot.entities.PainSpotBean;

/**
 * 痛点/专题列表的"专家"条目：标题与各行。
 */
public class PainSpotExpertViewHolder {

	public static void bindData(BaseViewHolder helper, PainSpotBean.ExpertItem item, String knowledgeId) {
		// The two values fall back independently: data with a null name but a non-null diagnose
		// shows item.title above the diagnose rows.
		PainSpotBean.render(helper.itemView, item.data != null && item.data.name != null ? item.data.name : item.title,
				item.data != null && item.data.diagnose != null ? item.data.diagnose : item.items);
	}
}
