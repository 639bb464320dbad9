/*
 * Opens the tryout report list through HostWebActivity, passing tryId and fromUid as page
 * parameters.
 */
package com.lanravo.MaMaHelp.tryout.lib_trycenter;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 试用报告（站内网页 /trycenter/reportlist；页面参数取自 extra）
 */
public class TryoutReportListActivity extends HostWebActivity {

	public static void startIntance(Context context, String tryId, String fromUid) {
		// Both ids are stored as string extras; a null or empty one is left out of the address.
		start(context, TryoutReportListActivity.class, "tryId", tryId, "fromUid", fromUid);
	}

	@Override
	protected String getPagePath() {
		return "/trycenter/reportlist";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"tryId", "fromUid"};
	}

	@Override
	protected String getPageTitle() {
		return "试用报告";
	}
}
