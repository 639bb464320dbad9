/*
 * Opens the tryout detail page through HostWebActivity, sending any of the tryId, id and goodsid
 * extras that are set.
 */
package com.lanravo.MaMaHelp.tryout.lib_trycenter;

import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 试用详情（站内网页 /trycenter/detail；页面参数取自 extra）
 */
public class TryOutGoodsDetailActivity extends HostWebActivity {

	@Override
	protected String getPagePath() {
		return "/trycenter/detail";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"tryId", "id", "goodsid"};
	}

	@Override
	protected String getPageTitle() {
		return "试用详情";
	}
}
