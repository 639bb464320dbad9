/*
 * Opens the applicant list page through HostWebActivity, sending the tryId and id extras that are
 * set.
 */
package com.lanravo.MaMaHelp.tryout.lib_trycenter;

import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 申请名单（站内网页 /trycenter/applylist；页面参数取自 extra）
 */
public class TryoutApplyListActivity extends HostWebActivity {

	@Override
	protected String getPagePath() {
		return "/trycenter/applylist";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"tryId", "id"};
	}

	@Override
	protected String getPageTitle() {
		return "申请名单";
	}
}
