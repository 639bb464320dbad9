/*
 * Opens the /doyen/index web page, titled 达人, on HostWebActivity, with ref as its only parameter
 * key.
 */
package com.lanravo.MaMaHelp.lib_doyen;

import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 达人（站内网页 /doyen/index；页面参数取自 extra）
 */
public class TalentActivity extends HostWebActivity {

	@Override
	protected String getPagePath() {
		return "/doyen/index";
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
