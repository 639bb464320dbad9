/*
 * Opens the hot-post ranking page through HostWebActivity, sending the "bid" extra as its only
 * page parameter.
 */
package com.lanravo.MaMaHelp.lib_topic.hot;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 热帖榜（站内网页 /topic/hotrank；页面参数取自 extra）
 */
public class HotTopicRankAct extends HostWebActivity {

	/**
	 * bid is stored as a string extra; a null or empty bid is left out of the page address.
	 */
	public static void startInstance(Context context, String bid) {
		start(context, HotTopicRankAct.class, "bid", bid);
	}

	@Override
	protected String getPagePath() {
		return "/topic/hotrank";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"bid"};
	}

	@Override
	protected String getPageTitle() {
		return "热帖榜";
	}
}
