/*
 * Shares the create-group title, but loads /group/nocreate with the default bid and ref.
 */
package com.lanravo.lib_message.MaMaHelp;

/**
 * 创建群（站内网页 /group/nocreate；页面参数取自 extra）
 */
public class GroupChatNoCreate extends GroupChatWebActivity {

	@Override
	protected String getPagePath() {
		return "/group/nocreate";
	}

	@Override
	protected String getPageTitle() {
		return "创建群";
	}
}
