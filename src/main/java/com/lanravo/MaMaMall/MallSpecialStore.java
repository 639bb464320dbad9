/*
 * Mall special store page: path "/special/store" on the mall host, forwarding the special_id,
 * tabType and ref extras.
 */
package com.lanravo.MaMaMall;

/**
 * 商城：专题（商城站点 /special/store）
 */
public class MallSpecialStore extends MallWebActivity {

	@Override
	protected String getPagePath() {
		return "/special/store";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"special_id", "tabType", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "专题";
	}
}
