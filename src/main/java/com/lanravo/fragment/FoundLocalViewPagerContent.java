/*
 * Builds one page of local-service cards by creating a FoundLocalItemView for each child bean and
 * adding it to the inflated container, with 15dp spacing.
 */
package com.lanravo.fragment;

import android.content.Context;
import android.widget.LinearLayout;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import com.lanravo.base.LocalDisplay;
import com.lanravo.entity.FoundLocalServiceBean;
import com.lanravo.pregnancypartner.R;

public class FoundLocalViewPagerContent extends LinearLayout {
	private LinearLayout ll_local_view_pager_content;

	public FoundLocalViewPagerContent(Context context) {
		super(context);
		inflate(context, R.layout.found_local_service_viewpager_content, this);
		ll_local_view_pager_content = (LinearLayout) findViewById(R.id.ll_local_view_pager_content);

	}

	/**
	 * Null or empty input returns early and leaves the previous cards in place. Otherwise the
	 * container is cleared and rebuilt.
	 */
	public void setListData(FoundLocalServiceBean.LocalListTabChildBean bean) {
		if (bean == null || bean.list == null) {
			return;
		}
		if (bean.list.size() == 0) {
			return;
		}
		ll_local_view_pager_content.removeAllViews();

		int size = bean.list.size();
		for (int i = 0; i < size; i++) {
			FoundLocalItemView itemView = new FoundLocalItemView(getContext());
			LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
			// Margins for three items: the first gets none, the second gets 15dp on the left, and
			// the last gets 15dp on both sides. A single item counts as last, so it also gets
			// both.
			if (i > 0) {
				layoutParams.setMargins(LocalDisplay.dp2px(15), 0, 0, 0);
			}
			
			if (i == bean.list.size() -1) {
				layoutParams.setMargins(LocalDisplay.dp2px(15), 0,LocalDisplay.dp2px(15) , 0);
			}
			
			itemView.setData(bean.list.get(i), bean.cid);
			itemView.setLayoutParams(layoutParams);
			ll_local_view_pager_content.addView(itemView);
		}
	}

}
