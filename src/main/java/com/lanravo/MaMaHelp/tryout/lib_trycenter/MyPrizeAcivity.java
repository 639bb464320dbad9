/*
 * Opens the my-prizes page through HostWebActivity, with the prizeId extra as its only page
 * parameter.
 */
package com.lanravo.MaMaHelp.tryout.lib_trycenter;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 我的奖品（站内网页 /trycenter/myprize；页面参数取自 extra）
 */
public class MyPrizeAcivity extends HostWebActivity {

	public static void startInstance(Context context, String prizeId) {
		// The id is stored as a string extra; a null or empty one is left out of the address.
		start(context, MyPrizeAcivity.class, "prizeId", prizeId);
	}

	@Override
	protected String getPagePath() {
		return "/trycenter/myprize";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"prizeId"};
	}

	@Override
	protected String getPageTitle() {
		return "我的奖品";
	}
}
