/*
 * Mall home page: path "/index" on the mall host, forwarding four extra keys as page parameters
 * under a fixed title.
 */
package com.lanravo.MaMaMall;

/**
 * 商城：妈妈商城（商城站点 /index）
 */
public class MallMainActivity extends MallWebActivity {

	@Override
	protected String getPagePath() {
		return "/index";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"special_id", "tabType", "JumpMallRefer", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "妈妈商城";
	}
}
