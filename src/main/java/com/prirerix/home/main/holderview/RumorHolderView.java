/*
 * Shows the rumor block: a heading from the CutRumor title, then one child view per question.
 * Questions with an empty do_answer get an answer view, and the rest get an already-answered view.
 * The row passes itself to each answer view as the RumorDoChoose callback, and both callbacks
 * redraw the whole block from mRumor. Any input that is not a CutRumor clears the row.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;
import android.text.TextUtils;

import com.prirerix.home.main.bean.PPFetusMainBean;
import com.prirerix.home.main.bean.PPFetusMainRumorCurrentBean;

import java.util.List;

/**
 * 首页信息流：谣言快线。未答的题显示作答视图，已答的显示结果视图。
 */
public class RumorHolderView extends MainItemHolderView implements RumorHolderAnswerView.RumorDoChoose {

	private PPFetusMainBean.CutRumor mRumor;

	public RumorHolderView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object bean) {
		mRumor = bean instanceof PPFetusMainBean.CutRumor ? (PPFetusMainBean.CutRumor) bean : null;
		render();
	}

	private void render() {
		// Clears the row and adds only the heading; the question views are appended after it.
		renderItems(mRumor == null ? null : mRumor.title, null);
		if (mRumor == null || mRumor.list == null) {
			return;
		}
		for (int i = 0; i < mRumor.list.size(); i++) {
			PPFetusMainRumorCurrentBean item = mRumor.list.get(i);
			if (TextUtils.isEmpty(item.do_answer)) {
				// Each view gets its position i. Answer views also get the whole list and this row
				// as the callback.
				RumorHolderAnswerView v = new RumorHolderAnswerView(getContext(), 2, 1, i);
				v.setData(item, mRumor.list, this);
				addView(v);
			} else {
				RumorHolderAlreadyAnswerView v = new RumorHolderAlreadyAnswerView(getContext(), 1, 2, i);
				v.setData(item);
				addView(v);
			}
		}
	}

	@Override
	public void updateRumorDetailsData(PPFetusMainRumorCurrentBean data) {
		render();
	}

	@Override
	public void updateMainIndexData(List<PPFetusMainRumorCurrentBean> list) {
		// The new list is stored only when a rumor is bound; with none, render just clears the
		// row.
		if (mRumor != null) {
			mRumor.list = list;
		}
		render();
	}
}
