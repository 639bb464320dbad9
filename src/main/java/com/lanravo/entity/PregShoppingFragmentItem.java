/*
 * Pairs a list of Goods with a goods count string; nothing here keeps goods_count equal to
 * goods_list.size(), and no member assigns either field.
 */
package com.lanravo.entity;

import java.util.ArrayList;
public class PregShoppingFragmentItem extends BaseEntity {

	private ArrayList<Goods> goods_list;
	private String goods_count;

	public PregShoppingFragmentItem() {
	}

	public String getGoods_count() {
		return goods_count;
	}

	public ArrayList<Goods> getGoods_list() {
		return goods_list;
	}
}
