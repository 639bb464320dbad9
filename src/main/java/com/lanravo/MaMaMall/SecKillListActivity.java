package com.lanravo.MaMaMall;

/**
 * 商城：限时秒杀（商城站点 /seckill/list）
 */
public class SecKillListActivity extends MallWebActivity {

	@Override
	protected String getMallPath() {
		return "/seckill/list";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"id", "mallrefer", "ref"};
	}

	@Override
	protected String getMallTitle() {
		return "限时秒杀";
	}
}
