/*
 * Group-creation page on the group chat host, using the default bid and ref parameters.
 */
package com.lanravo.lib_message.MaMaHelp;

/**
 * 创建群（站内网页 /group/create；页面参数取自 extra）
 */
public class GroupChatNew extends GroupChatWebActivity {

	@Override
	protected String getPagePath() {
		return "/group/create";
	}

	@Override
	protected String getPageTitle() {
		return "创建群";
	}
}
