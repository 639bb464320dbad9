/*
 * Opens the featured tryout reports page through HostWebActivity, with ref as its only possible
 * page parameter.
 */
package com.lanravo.MaMaHelp.tryout.lib_trycenter;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 精华试用报告（站内网页 /trycenter/essence；页面参数取自 extra）
 */
public class TryoutEssenceActivity extends HostWebActivity {

	public static void launchActivity(Context context) {
		// ref is empty here, so the page address carries no ref parameter.
		start(context, TryoutEssenceActivity.class, "ref", "");
	}

	@Override
	protected String getPagePath() {
		return "/trycenter/essence";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"ref"};
	}

	@Override
	protected String getPageTitle() {
		return "精华试用报告";
	}
}
