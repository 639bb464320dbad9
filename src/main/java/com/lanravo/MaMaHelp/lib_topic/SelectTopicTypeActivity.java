package com.lanravo.MaMaHelp.lib_topic;

import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 选择发帖类型（站内网页 /topic/selecttype；页面参数取自 extra）
 */
public class SelectTopicTypeActivity extends HostWebActivity {

	@Override
	protected String getPagePath() {
		return "/topic/selecttype";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"bid", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "选择发帖类型";
	}
}
