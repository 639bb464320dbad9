/*
 * Mall order detail page: path "/order/detail" on the mall host, forwarding the order_sn,
 * showNoPayCarefully and ref extras.
 */
package com.lanravo.MaMaMall;

/**
 * 商城：订单详情（商城站点 /order/detail）
 */
public class MallOrderDetailActivity extends MallWebActivity {

	@Override
	protected String getPagePath() {
		return "/order/detail";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"order_sn", "showNoPayCarefully", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "订单详情";
	}
}
