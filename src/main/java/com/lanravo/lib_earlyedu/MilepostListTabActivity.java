/*
 * Opens the milestone list page. The start helper always sets ref to an empty value, and ref is
 * the only key passed on to the page.
 */
package com.lanravo.lib_earlyedu;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 里程碑（站内网页 /earlyedu/milepost；页面参数取自 extra）
 */
public class MilepostListTabActivity extends HostWebActivity {

	public static void startMilepostListTabActivity(Context context) {
		start(context, MilepostListTabActivity.class, "ref", "");
	}

	@Override
	protected String getPagePath() {
		return "/earlyedu/milepost";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"ref"};
	}

	@Override
	protected String getPageTitle() {
		return "里程碑";
	}
}
