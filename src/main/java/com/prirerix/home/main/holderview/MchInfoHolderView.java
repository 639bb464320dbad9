/*
 * Shows the hospital title under a fixed heading and makes the whole row open AboutHospitalAct
 * with the hospital id. When mch_info or hospital_info is missing, only the heading and an empty
 * line remain.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;
import com.lanravo.pregnancypartner.AboutHospitalAct;

import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页（宝宝/备孕）信息流：我的产检医院。
 */
public class MchInfoHolderView extends MainItemHolderView {

	public MchInfoHolderView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object bean) {
		if (bean instanceof PPFetusMainBean && ((PPFetusMainBean) bean).mch_info != null && ((PPFetusMainBean) bean).mch_info.hospital_info != null) {
			final PPFetusMainBean.Hospital h = ((PPFetusMainBean) bean).mch_info.hospital_info;
			renderText("我的产检医院", h.title, null);
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					AboutHospitalAct.startActivity(v.getContext(), h.id);
				}
			});
		} else {
			renderText("我的产检医院", null, null);
			// Dropping the listener matters when bindData is called again: a row that last showed
			// a hospital would otherwise still open it.
			setOnClickListener(null);
		}
	}
}
