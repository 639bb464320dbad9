/*
 * Draws the weekTask module of a PPFetusMainBean, then rewires the lines that have no url. Tapping
 * one of those reports its list index and numeric type to the listener given to
 * setScrollPositionListener. Lines with a url keep the web-page click from renderItems. Any other
 * input clears the row.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页信息流：今日任务（体重、饮食、运动、胎动……）。点一项让首页滚到对应模块或打开对应页面。
 */
public class TodayTaskListHolderView extends MainItemHolderView {

	/** type：1 体重 2 血压血糖 3 饮食 4 运动 5 胎动 */
	public interface SrcollPositionListener {
		void setSelection(int position, int type);
	}

	private SrcollPositionListener listener;

	public TodayTaskListHolderView(Context context) {
		super(context);
	}

	public void setScrollPositionListener(SrcollPositionListener listener) {
		this.listener = listener;
	}

	@Override
	public void bindData(Object bean) {
		PPFetusMainBean.ContentModule module = bean instanceof PPFetusMainBean ? ((PPFetusMainBean) bean).weekTask : null;
		renderModule(module);
		if (module == null || module.list == null) {
			return;
		}
		// Maps items to child views by counting back from the end. With a heading and 3 items
		// there are 4 children, offset is 1, and item 0 is child 1; without a heading offset is 0.
		int offset = getChildCount() - module.list.size();
		for (int i = 0; i < module.list.size(); i++) {
			final PPFetusMainBean.ContentItem item = module.list.get(i);
			final int index = i;
			View row = getChildAt(offset + i);
			// For these lines this replaces any listener that renderItems set from typeid or tid.
			if (row instanceof TextView && (item.url == null || item.url.length() == 0)) {
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is read at tap time, so one set after binding still gets
						// the taps. With none set, a tap does nothing.
						if (listener != null) {
							int type = 0;
							try {
								// A type that is null or not a number gives 0: "5" gives 5, and ""
								// gives 0.
								type = Integer.parseInt(item.type);
							} catch (Exception e) {
								type = 0;
							}
							listener.setSelection(index, type);
						}
					}
				});
			}
		}
	}
}
