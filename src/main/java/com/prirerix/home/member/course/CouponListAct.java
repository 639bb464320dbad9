/*
 * Coupon list screen on HomeListScreen, started without extras; the overrides give the title and
 * the /course/coupon/list path.
 */
package com.prirerix.home.member.course;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 我的优惠券：按页面参数从 /course/coupon/list 取列表显示。
 */
public class CouponListAct extends HomeListScreen {

	public static void startActivity(Context context) {
		launch(context, CouponListAct.class);
	}

	@Override
	protected String screenTitle() {
		return "我的优惠券";
	}

	@Override
	protected String requestPath() {
		return "/course/coupon/list";
	}
}
