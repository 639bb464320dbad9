package com.lanravo.MaMaMall;

/**
 * 商城：特价（商城站点 /special/list）
 */
public class SpecialListActivity extends MallWebActivity {

	@Override
	protected String getMallPath() {
		return "/special/list";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"id", "mallrefer", "ref"};
	}

	@Override
	protected String getMallTitle() {
		return "特价";
	}
}
