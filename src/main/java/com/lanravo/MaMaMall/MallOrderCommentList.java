/*
 * Mall order review page: path "/order/comment" on the mall host, forwarding the order_sn, type
 * and ref extras.
 */
package com.lanravo.MaMaMall;

/**
 * 商城：评价晒单（商城站点 /order/comment）
 */
public class MallOrderCommentList extends MallWebActivity {

	@Override
	protected String getPagePath() {
		return "/order/comment";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"order_sn", "type", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "评价晒单";
	}
}
