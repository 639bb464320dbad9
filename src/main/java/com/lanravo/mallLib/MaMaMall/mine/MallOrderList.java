/*
 * Gives MallWebActivity the /order/list page path, the id, order_sn, showNoPayCarefully and ref
 * keys, and the title.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import com.lanravo.MaMaMall.MallWebActivity;

/**
 * 商城：我的订单（商城站点 /order/list）
 */
public class MallOrderList extends MallWebActivity {

	@Override
	protected String getPagePath() {
		return "/order/list";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"id", "order_sn", "showNoPayCarefully", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "我的订单";
	}
}
