/*
 * Holds one goods category and its items as Serializable objects; each item keeps a transient link
 * back to its category.
 */
package com.lanravo.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 囤货清单的一个分类（Gson 解析 remark_goods_list 的一项）及其中的商品
 */
public class GoodsListExp implements Serializable {

	private String goods_type_name;
	/**
	 * The category's num is a string with a setter, unlike the item's int getter.
	 */
	private String num;
	/**
	 * Null until filled from outside this class; getGoods_list returns the list itself.
	 */
	private ArrayList<GoodsListExpIn> goods_list;

	public String getGoods_type_name() {
		return goods_type_name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public ArrayList<GoodsListExpIn> getGoods_list() {
		return goods_list;
	}

	/**
	 * 分类中的一件商品；数量在接口中是字符串
	 */
	public static class GoodsListExpIn implements Serializable {
		private String id;
		private String goods_title;
		private String goods_picture;
		private String num;
		/**
		 * editor is a plain flag with a setter; it defaults to false.
		 */
		private boolean editor;
		/** 所在的分类，由 GoodsListAdapter 设置 */
		public transient GoodsListExp goodsListExp;

		public String getId() {
			return id;
		}

		public String getGoods_title() {
			return goods_title;
		}

		public String getGoods_picture() {
			return goods_picture;
		}

		/**
		 * Parses the string count on each call; null, empty or non-numeric text such as "2a" gives
		 * 0, while "3" gives 3.
		 */
		public int getNum() {
			try {
				return Integer.parseInt(num);
			} catch (Exception e) {
				return 0;
			}
		}

		public void setNum(String num) {
			this.num = num;
		}

		public boolean isEditor() {
			return editor;
		}

		public void setEditor(boolean editor) {
			this.editor = editor;
		}
	}
}
