/*
 * Pairs a remark count with a list of GoodsListExp groups; the fields are public and can also be
 * reached through the getters and setters.
 */
package com.lanravo.entity;

import java.util.ArrayList;

public class GoodsListRemarkList {
    /**
     * The count is text and is not derived from remark_goods_list, so the two can disagree.
     */
    public String remark_count;
    public ArrayList<GoodsListExp> remark_goods_list;

	public GoodsListRemarkList(String remark_count, ArrayList<GoodsListExp> remark_goods_list) {
		this.remark_count = remark_count;
		this.remark_goods_list = remark_goods_list;
	}

	public String getRemark_count() {
		return remark_count;
	}

	public void setRemark_count(String remark_count) {
		this.remark_count = remark_count;
	}

	public ArrayList<GoodsListExp> getRemark_goods_list() {
		return remark_goods_list;
	}

	public void setRemark_goods_list(ArrayList<GoodsListExp> remark_goods_list) {
		this.remark_goods_list = remark_goods_list;
	}

}
