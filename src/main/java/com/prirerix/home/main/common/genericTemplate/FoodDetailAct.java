package com.prirerix.home.main.common.genericTemplate;

import com.prirerix.home.base.HomeListScreen;

/**
 * 食物详情（extra fid）：能不能吃、营养与说明。
 */
public class FoodDetailAct extends HomeListScreen {

	@Override
	protected String screenTitle() {
		return "食物详情";
	}

	@Override
	protected String requestPath() {
		return "/preg/food/detail";
	}
}
