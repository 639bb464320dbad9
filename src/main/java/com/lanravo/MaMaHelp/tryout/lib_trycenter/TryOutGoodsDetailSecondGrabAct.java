/*
 * Opens the flash-grab detail page through HostWebActivity, sending the goodsid and id extras that
 * are set.
 */
package com.lanravo.MaMaHelp.tryout.lib_trycenter;

import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 秒抢详情（站内网页 /trycenter/secgrab/detail；页面参数取自 extra）
 */
public class TryOutGoodsDetailSecondGrabAct extends HostWebActivity {

	@Override
	protected String getPagePath() {
		return "/trycenter/secgrab/detail";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"goodsid", "id"};
	}

	@Override
	protected String getPageTitle() {
		return "秒抢详情";
	}
}
