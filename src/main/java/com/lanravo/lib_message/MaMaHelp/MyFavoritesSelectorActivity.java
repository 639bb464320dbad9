/*
 * Favorite-picker web page; it passes type and ref from the launch extras to the page.
 */
package com.lanravo.lib_message.MaMaHelp;

import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 选择收藏（站内网页 /preg/favorite/select；页面参数取自 extra）
 */
public class MyFavoritesSelectorActivity extends HostWebActivity {

	@Override
	protected String getPagePath() {
		return "/preg/favorite/select";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"type", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "选择收藏";
	}
}
