/*
 * Describes one in-site web page for HostWebActivity: its fixed path, the single extra key passed
 * through as a page parameter, and its title.
 */
package com.lanravo.MaMaHelp.tryout.lib_trycenter;

import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 秒抢（站内网页 /trycenter/secgrab；页面参数取自 extra）
 */
public class TryoutSecGrabActivity extends HostWebActivity {

	@Override
	protected String getPagePath() {
		return "/trycenter/secgrab";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"ref"};
	}

	@Override
	protected String getPageTitle() {
		return "秒抢";
	}
}
