/*
 * Points the shared host web screen at the in-site page /user/share/input by supplying the page
 * path, the two parameter keys and the title that HostWebActivity reads.
 */
package com.lanravo.lib_share.MaMaHelp;

import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 分享给（站内网页 /user/share/input；页面参数取自 extra）
 */
public class InputShareUser extends HostWebActivity {

	@Override
	protected String getPagePath() {
		return "/user/share/input";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"shareContent", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "分享给";
	}
}
