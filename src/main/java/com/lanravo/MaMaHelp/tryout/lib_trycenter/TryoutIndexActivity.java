/*
 * Opens the tryout center home page through HostWebActivity, adding the ref extra to the address
 * when the caller set one.
 */
package com.lanravo.MaMaHelp.tryout.lib_trycenter;

import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 试用中心（站内网页 /trycenter/index；页面参数取自 extra）
 */
public class TryoutIndexActivity extends HostWebActivity {

	@Override
	protected String getPagePath() {
		return "/trycenter/index";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"ref"};
	}

	@Override
	protected String getPageTitle() {
		return "试用中心";
	}
}
