/*
 * Serializable bean for a group-buy block: a header with a "more" link, plus a list of goods that
 * each carry display strings and a target to open.
 */
package com.prirerix.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页的团购模块（teambuy）。
 */
public class GroupBuyBean implements Serializable {
	public String title;
	public String more_text;
	public String more_url;
	public List<GoodsListBean> goods_list;

	public static class GoodsListBean implements Serializable {
		public String id;
		public String name;
		public String subhead;
		public String preferential_statement;
		public String image;
		/**
		 * Prices stay strings, so no numeric parsing or rounding happens in this bean.
		 */
		public String price;
		public String original_price;
		public String price_text;
		public String button_text;
		/** 2 单张大图 */
		public String goods_type;
		/** 结束时间（秒） */
		public String end_time;
		/** 3 小程序，其他为网页 */
		public String target_type;
		public String target_url;
		public String app_orgid;
	}
}
