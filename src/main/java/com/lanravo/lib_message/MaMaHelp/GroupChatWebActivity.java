/*
 * Base class for pages on the group chat host. Subclasses supply only a path and a title, and may
 * override getParamKeys, as GroupChatSearch does.
 */
package com.lanravo.lib_message.MaMaHelp;

import com.lanravo.MaMaHelp.lib_web.HostWebActivity;
import com.lanravo.base.BaseDefine;

/**
 * 群聊站点（BaseDefine.group_chat_host）上的页面；页面参数默认为 bid、ref
 */
public abstract class GroupChatWebActivity extends HostWebActivity {

	@Override
	protected String getHost() {
		return BaseDefine.group_chat_host;
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"bid", "ref"};
	}
}
