/*
 * Mutable model for the order confirmation screen. It holds the goods, the coupon choices, fields
 * the user must fill in, payment types, an add-on card, and the bottom button's text and price.
 * clone() returns a copy whose button and fill-in list can be edited without touching the source,
 * while the other references stay shared.
 */
package com.prirerix.home.member.course.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程下单确认页：商品、优惠券、需要填写的信息、支付方式、安心卡与底部按钮。
 */
public class PayConfirmBean implements Serializable, Cloneable {
	public String title;
	public String input_tips;
	public GoodsBean goods;
	public VouchersBean vouchers;
	public List<CollectInfoBean> collect_info;
	public List<PayTypeBean> pay_type;
	public AxCardBean ax_card;
	public BtnBean btn;

	public static class GoodsBean implements Serializable {
		public String id;
		public String title;
		public String pic;
		public String update_desc;
		public String origin_price;
		public String new_price_str;
		public int is_vip;
		public String course_vip_status;
	}

	public static class VouchersBean implements Serializable {
		public int allow_amount;
		public List<CouponBean> list;

		public static class CouponBean implements Serializable {
			public String id;
			public String name;
			public String tab_price;
			public String price_diff;
			public String desc;
		}
	}

	/** 需要用户填写的信息，如手机号 */
	public static class CollectInfoBean implements Serializable {
		public String field;
		public String placeholder_text;
		public int req;
		public String value;
	}

	public static class PayTypeBean implements Serializable {
		public String type;
		public String name;
		public String pic;
	}

	/** 安心卡 */
	public static class AxCardBean implements Serializable {
		public String title;
		public String description;
		public String amout_desc;
		public String line_amout;
		public String use_days;
		public String link_url;
	}

	public static class BtnBean implements Serializable {
		public String pay;
		public String price;
	}

	/** 复制一份（按钮与填写项各自独立），改动显示价格时不影响原数据 */
	@Override
	public PayConfirmBean clone() {
		try {
			// super.clone() is shallow, so goods, vouchers, pay_type and ax_card in the copy still
			// point at the same objects as in the original.
			PayConfirmBean c = (PayConfirmBean) super.clone();
			if (btn != null) {
				// A fresh BtnBean is made so that changing the shown pay text or price on the copy
				// leaves the original's button unchanged.
				c.btn = new BtnBean();
				c.btn.pay = btn.pay;
				c.btn.price = btn.price;
			}
			if (collect_info != null) {
				// Each entry is copied field by field, so edits to the copy's items do not reach
				// the original list. A null list stays null.
				c.collect_info = new ArrayList<>();
				for (CollectInfoBean i : collect_info) {
					CollectInfoBean n = new CollectInfoBean();
					n.field = i.field;
					n.placeholder_text = i.placeholder_text;
					n.req = i.req;
					n.value = i.value;
					c.collect_info.add(n);
				}
			}
			return c;
		} catch (CloneNotSupportedException e) {
			// This cannot happen because the class implements Cloneable. The exception is wrapped
			// as unchecked so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
