/*
 * Mall seckill list page: path "/seckill/list" on the mall host, forwarding the id, mallrefer and
 * ref extras.
 */
package com.lanravo.MaMaMall;

/**
 * 商城：限时秒杀（商城站点 /seckill/list）
 */
public class SecKillListActivity extends MallWebActivity {

	@Override
	protected String getPagePath() {
		return "/seckill/list";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"id", "mallrefer", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "限时秒杀";
	}
}
