/*
 * Rebuilds a vertical list from a team-buy JSON object. The object is parsed into a GroupBuyBean,
 * an optional title row is added, and then one GroupBuyListItemView per goods entry, each given
 * the same countdown callback.
 */
package com.prirerix.home.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.gson.GsonDealWith;
import com.prirerix.home.entity.GroupBuyBean;

import org.json.JSONObject;

/**
 * 发现页团购：标题与各商品（GroupBuyListItemView，带倒计时）。
 */
public class GroupBuyView extends LinearLayout {

	/** 某个商品倒计时结束 */
	public interface CountDownDoneCallBack {
		void onDone();
	}

	public GroupBuyView(Context context) {
		this(context, null);
	}

	public GroupBuyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void bindData(JSONObject teambuy, CountDownDoneCallBack callBack) {
		// Old rows are cleared first, so a null object or a failed parse leaves the view empty
		// rather than showing stale goods.
		removeAllViews();
		GroupBuyBean bean = teambuy == null ? null : GsonDealWith.parseStringData(teambuy.toString(), GroupBuyBean.class);
		if (bean == null) {
			return;
		}
		if (bean.title != null && bean.title.length() > 0) {
			TextView title = new TextView(getContext());
			title.setText(bean.title);
			title.setTextColor(0xFF333333);
			title.setTextSize(16);
			addView(title);
		}
		if (bean.goods_list != null) {
			for (GroupBuyBean.GoodsListBean item : bean.goods_list) {
				GroupBuyListItemView itemView = new GroupBuyListItemView(getContext());
				itemView.setViewData(item, callBack);
				addView(itemView);
			}
		}
	}
}
