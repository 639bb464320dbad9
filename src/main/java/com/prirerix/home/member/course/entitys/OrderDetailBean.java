/*
 * Read-only holder for a course order's detail. It carries the order type, a help id, tips, the
 * bought goods, the applied voucher, the amount actually paid, order metadata as label/value
 * pairs, collected user fields and a list of suggested courses. The private fields have getters
 * only. The outer class and every nested type implement Serializable.
 */
package com.prirerix.home.member.course.entitys;

import com.prirerix.home.main.study.entitys.CourseContentBean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程订单详情。
 */
public class OrderDetailBean implements Serializable {
	private int order_type;
	private long help_id;
	private String tips;
	private GoodsBean goods;
	private VoucherBean voucher;
	private RealPayBean real_pay;
	private OrderBean order;
	private List<CollectInfoBean> collect_info;
	private List<CourseContentBean> guess_list;

	public int getOrder_type() {
		return order_type;
	}

	public long getHelp_id() {
		return help_id;
	}

	public String getTips() {
		return tips;
	}

	public GoodsBean getGoods() {
		return goods;
	}

	public VoucherBean getVoucher() {
		return voucher;
	}

	public RealPayBean getReal_pay() {
		return real_pay;
	}

	public OrderBean getOrder() {
		return order;
	}

	public List<CollectInfoBean> getCollect_info() {
		return collect_info;
	}

	public List<CourseContentBean> getGuess_list() {
		return guess_list;
	}

	/**
	 * Goods shown on the order. Prices are kept as strings, exactly as received, and are not
	 * parsed into numbers.
	 */
	public static class GoodsBean implements Serializable {
		private String id;
		private String title;
		private String pic;
		private String update_desc;
		private String price;
		private String origin_price;
		private int is_vip;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getPic() {
			return pic;
		}

		public String getUpdate_desc() {
			return update_desc;
		}

		public String getPrice() {
			return price;
		}

		public String getOrigin_price() {
			return origin_price;
		}

		public int getIs_vip() {
			return is_vip;
		}
	}

	/**
	 * Voucher applied to the order, held as a display name and a price string.
	 */
	public static class VoucherBean implements Serializable {
		private String name;
		private String price;

		public String getName() {
			return name;
		}

		public String getPrice() {
			return price;
		}
	}

	/**
	 * Amount actually paid, held as a label and a price string.
	 */
	public static class RealPayBean implements Serializable {
		private String name;
		private String price;

		public String getName() {
			return name;
		}

		public String getPrice() {
			return price;
		}
	}

	/**
	 * Each order field is an ItemBean, so every row carries its own label next to its value.
	 */
	public static class OrderBean implements Serializable {
		private ItemBean order_no;
		private ItemBean create_time;
		private ItemBean pay_time;
		private ItemBean pay_type;

		public ItemBean getOrder_no() {
			return order_no;
		}

		public ItemBean getCreate_time() {
			return create_time;
		}

		public ItemBean getPay_time() {
			return pay_time;
		}

		public ItemBean getPay_type() {
			return pay_type;
		}
	}

	/** 订单信息的一项：名称与值 */
	public static class ItemBean implements Serializable {
		private String name;
		private String value;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Unlike the other nested types, these fields are public and have no getters. field names the
	 * collected item and value holds its content.
	 */
	public static class CollectInfoBean implements Serializable {
		public String field;
		public String value;
	}
}
