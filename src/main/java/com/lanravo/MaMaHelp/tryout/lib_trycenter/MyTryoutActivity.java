/*
 * Opens the my-tryouts page through HostWebActivity, adding the ref extra to the address when the
 * caller set one.
 */
package com.lanravo.MaMaHelp.tryout.lib_trycenter;

import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 我的试用（站内网页 /trycenter/mytryout；页面参数取自 extra）
 */
public class MyTryoutActivity extends HostWebActivity {

	@Override
	protected String getPagePath() {
		return "/trycenter/mytryout";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"ref"};
	}

	@Override
	protected String getPageTitle() {
		return "我的试用";
	}
}
