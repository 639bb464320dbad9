/*
 * Opens the lottery page through HostWebActivity, with the tryoutid extra as its only page
 * parameter.
 */
package com.lanravo.MaMaHelp.tryout.lib_trycenter;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 抽奖（站内网页 /trycenter/lottery；页面参数取自 extra）
 */
public class LotteryActivity extends HostWebActivity {

	public static void startInstance(Context context, String tryoutid) {
		// The id is stored as a string extra; a null or empty one is left out of the address.
		start(context, LotteryActivity.class, "tryoutid", tryoutid);
	}

	@Override
	protected String getPagePath() {
		return "/trycenter/lottery";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"tryoutid"};
	}

	@Override
	protected String getPageTitle() {
		return "抽奖";
	}
}
