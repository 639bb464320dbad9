/*
 * Opens the in-app /topic/likelist page, titled 赞过的人, with tid as the single extra and page
 * parameter.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 赞过的人（站内网页 /topic/likelist；页面参数取自 extra）
 */
public class TopicZanListActivity extends HostWebActivity {

	public static void startActivity(Context context, String tid) {
		start(context, TopicZanListActivity.class, "tid", tid);
	}

	@Override
	protected String getPagePath() {
		return "/topic/likelist";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"tid"};
	}

	@Override
	protected String getPageTitle() {
		return "赞过的人";
	}
}
