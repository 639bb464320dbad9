/*
 * Opens the /doyen/list web page, titled 达人榜, on HostWebActivity, with type and ref as its
 * parameter keys.
 */
package com.lanravo.MaMaHelp.lib_doyen;

import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 达人榜（站内网页 /doyen/list；页面参数取自 extra）
 */
public class TalentListActivity extends HostWebActivity {

	@Override
	protected String getPagePath() {
		return "/doyen/list";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"type", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "达人榜";
	}
}
