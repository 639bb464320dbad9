/*
 * Mall cart page: path "/cart" on the mall host, forwarding only the ref extra as a parameter.
 */
package com.lanravo.MaMaMall;

/**
 * 商城：购物车（商城站点 /cart）
 */
public class ShoppingCarActivity extends MallWebActivity {

	@Override
	protected String getPagePath() {
		return "/cart";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"ref"};
	}

	@Override
	protected String getPageTitle() {
		return "购物车";
	}
}
