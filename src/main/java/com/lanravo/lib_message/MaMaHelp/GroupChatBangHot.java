/*
 * Hot-groups page on the group chat host; its bid and ref parameters come from
 * GroupChatWebActivity.
 */
package com.lanravo.lib_message.MaMaHelp;

/**
 * 热门群（站内网页 /group/hot；页面参数取自 extra）
 */
public class GroupChatBangHot extends GroupChatWebActivity {

	@Override
	protected String getPagePath() {
		return "/group/hot";
	}

	@Override
	protected String getPageTitle() {
		return "热门群";
	}
}
