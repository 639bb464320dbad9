/*
 * Gives MallWebActivity the /gold/my page path, the taskid and ref parameter keys, and the title.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import com.lanravo.MaMaMall.MallWebActivity;

/**
 * 商城：我的金币（商城站点 /gold/my）
 */
public class GoldMyActivity extends MallWebActivity {

	@Override
	protected String getPagePath() {
		return "/gold/my";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"taskid", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "我的金币";
	}
}
