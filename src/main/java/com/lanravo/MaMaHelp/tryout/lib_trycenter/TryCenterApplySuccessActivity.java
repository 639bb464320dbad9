/*
 * Opens the application-success page through HostWebActivity, passing the lim extra as its only
 * page parameter.
 */
package com.lanravo.MaMaHelp.tryout.lib_trycenter;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 申请成功（站内网页 /trycenter/applysuccess；页面参数取自 extra）
 */
public class TryCenterApplySuccessActivity extends HostWebActivity {

	public static void startActivity(Context context, String lim) {
		// lim is stored as a string extra; a null or empty one is left out of the address.
		start(context, TryCenterApplySuccessActivity.class, "lim", lim);
	}

	@Override
	protected String getPagePath() {
		return "/trycenter/applysuccess";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"lim"};
	}

	@Override
	protected String getPageTitle() {
		return "申请成功";
	}
}
