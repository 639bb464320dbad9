/*
 * Configures the mall web screen to open /coupon with order_sn and ref as page parameter keys and
 * the title 我的优惠券.
 */
package com.lanravo.mallLib.MaMaHelp.Mall;

import com.lanravo.MaMaMall.MallWebActivity;

/**
 * 商城：我的优惠券（商城站点 /coupon）
 */
public class MallCouponActivity extends MallWebActivity {

	@Override
	protected String getPagePath() {
		return "/coupon";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"order_sn", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "我的优惠券";
	}
}
