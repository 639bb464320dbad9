/*
 * Supplies MallWebActivity with the /seckill/integral page path, the goods_id and seckillId
 * parameter keys, and the page title.
 */
package com.lanravo.mallLib.MaMaMall.Seckill;

import com.lanravo.MaMaMall.MallWebActivity;

/**
 * 商城：积分秒杀（商城站点 /seckill/integral）
 */
public class IntegralPointSeckill extends MallWebActivity {

	@Override
	protected String getPagePath() {
		return "/seckill/integral";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"goods_id", "seckillId"};
	}

	@Override
	protected String getPageTitle() {
		return "积分秒杀";
	}
}
