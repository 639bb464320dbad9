/*
 * Opens the /topic/nocomment web page, titled 等你来回复, on HostWebActivity, with from_ref and
 * wzapp_reply_status as its parameter keys.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 等你来回复（站内网页 /topic/nocomment；页面参数取自 extra）
 */
public class NoCommetTopicListActivity extends HostWebActivity {

	public static void startActivity(Context context, String from_ref, String wzapp_reply_status) {
		// Passes both values as key/value extras under the same names that getParamKeys lists.
		start(context, NoCommetTopicListActivity.class, "from_ref", from_ref, "wzapp_reply_status", wzapp_reply_status);
	}

	@Override
	protected String getPagePath() {
		return "/topic/nocomment";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"from_ref", "wzapp_reply_status"};
	}

	@Override
	protected String getPageTitle() {
		return "等你来回复";
	}
}
