/*
 * Configures MallWebActivity for /goods/detail with seven parameter keys, goodsId through ref, and
 * the product-detail title; the base class decides how these values are used.
 */
package com.lanravo.mallLib.MaMaMall.goodsdetail;

import com.lanravo.MaMaMall.MallWebActivity;

/**
 * 商城：商品详情（商城站点 /goods/detail）
 */
public class GoodsDetailActivity extends MallWebActivity {

	@Override
	protected String getPagePath() {
		return "/goods/detail";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"goodsId", "id", "secondKill", "refId", "tryId", "mallrefer", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "商品详情";
	}
}
