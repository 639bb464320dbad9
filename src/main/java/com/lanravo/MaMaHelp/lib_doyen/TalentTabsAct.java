/*
 * Opens the /doyen/tabs web page, titled 达人, on HostWebActivity, keyed by ref, and adds a static
 * starter.
 */
package com.lanravo.MaMaHelp.lib_doyen;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 达人（站内网页 /doyen/tabs；页面参数取自 extra）
 */
public class TalentTabsAct extends HostWebActivity {

	public static void startInstace(Context context) {
		// Starts this page with ref set to an empty string, matching the one key in getParamKeys.
		start(context, TalentTabsAct.class, "ref", "");
	}

	@Override
	protected String getPagePath() {
		return "/doyen/tabs";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"ref"};
	}

	@Override
	protected String getPageTitle() {
		return "达人";
	}
}
