/*
 * Group search page. It overrides the default keys, so keyword and ref are passed on instead of
 * bid and ref.
 */
package com.lanravo.lib_message.MaMaHelp;

/**
 * 搜索群（站内网页 /group/search；页面参数取自 extra）
 */
public class GroupChatSearch extends GroupChatWebActivity {

	@Override
	protected String getPagePath() {
		return "/group/search";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"keyword", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "搜索群";
	}
}
