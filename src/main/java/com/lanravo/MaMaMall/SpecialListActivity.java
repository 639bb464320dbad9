/*
 * Mall special list page: path "/special/list" on the mall host, forwarding the id, mallrefer and
 * ref extras.
 */
package com.lanravo.MaMaMall;

/**
 * 商城：特价（商城站点 /special/list）
 */
public class SpecialListActivity extends MallWebActivity {

	@Override
	protected String getPagePath() {
		return "/special/list";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"id", "mallrefer", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "特价";
	}
}
