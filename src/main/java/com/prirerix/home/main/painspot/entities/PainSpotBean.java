/*
 * Serializable shape of the pain-point page. Every entry is an ItemBean, and its int type is both
 * its list view type and, through PainSpotActivity.typeClass, the subclass Gson fills. The
 * subclasses add the fields their type needs, such as a month, expert data or coupon goods. The
 * static render draws a title and sub-rows into any ViewGroup without a layout file.
 */
package com.prirerix.home.main.painspot.entities;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanravo.pregnancypartner.WebViewAct;

import java.io.Serializable;
import java.util.List;

/**
 * 痛点解答页的数据：按类型排列的条目（知识、广告、月份、专家、课程、话题、更多知识、商品）。
 */
public class PainSpotBean implements Serializable {

	public List<ItemBean> list;

	/** 一个条目：type 即列表的视图类型 */
	public static class ItemBean implements MultiItemEntity, Serializable {
		public int type;
		public String id;
		public String title;
		public String desc;
		public String pic;
		public String url;
		public List<SubItem> items;

		/**
		 * The multi-type adapter reads this to choose the row layout, so the type values must
		 * match the types registered there.
		 */
		@Override
		public int getItemType() {
			return type;
		}
	}

	/** 条目里的一行 */
	public static class SubItem implements Serializable {
		public String id;
		public String title;
		public String desc;
		public String url;
	}

	public static class KnowledgeItem extends ItemBean {
	}

	public static class AdItem extends ItemBean {
	}

	public static class MonthItem extends ItemBean {
		public String month;
	}

	public static class ExpertItem extends ItemBean {
		public DataBeanXX data;

		public static class DataBeanXX implements Serializable {
			public String expert_uid;
			public String name;
			public List<SubItem> diagnose;
		}
	}

	public static class CoursesItem extends ItemBean {
	}

	public static class TopicItem extends ItemBean {
	}

	public static class MoreKnowledgeItem extends ItemBean {
	}

	/** 商品券 */
	public static class CouponBean extends ItemBean {
		public String name;
		public List<DataBean> data;

		public static class DataBean implements Serializable {
			public String item_id;
			public String item_name;
			public String item_pic;
			public String item_coupon_link;
			public String user_type;
			public String shop_title;
			public String item_original_price;
			public String item_discount_price;
			public String volume;
			public String coupon_denomination;
		}
	}

	/** 把条目画成"标题 + 各行"，带 url 的行点开网页 */
	public static void render(View itemView, String title, List<SubItem> items) {
		// A non-ViewGroup view is left untouched.
		if (!(itemView instanceof ViewGroup)) {
			return;
		}
		ViewGroup box = (ViewGroup) itemView;
		// Old children are removed so that rebinding a recycled row does not stack rows.
		box.removeAllViews();
		// The padding is 12 dp in pixels; on a density of 3 that is 36 px, with 18 px used as the
		// half padding.
		int pad = (int) (12 * box.getResources().getDisplayMetrics().density);
		if (!TextUtils.isEmpty(title)) {
			TextView tv = new TextView(box.getContext());
			tv.setText(title);
			tv.setTextColor(0xFF333333);
			tv.setTextSize(16);
			tv.setPadding(pad, pad, pad, pad / 2);
			box.addView(tv);
		}
		// Null items leave just the title, or nothing when the title is empty.
		if (items == null) {
			return;
		}
		for (final SubItem item : items) {
			TextView tv = new TextView(box.getContext());
			// An item with title "A" and desc "B" shows "A", a line break and "B"; an empty desc
			// shows only "A".
			tv.setText(TextUtils.isEmpty(item.desc) ? item.title : item.title + "\n" + item.desc);
			tv.setTextColor(0xFF666666);
			tv.setPadding(pad, pad / 2, pad, pad / 2);
			// Only rows with a non-empty url get a click that opens WebViewAct with the row's
			// title and url.
			if (!TextUtils.isEmpty(item.url)) {
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WebViewAct.startInstance(v.getContext(), item.title, item.url);
					}
				});
			}
			box.addView(tv);
		}
	}
}
