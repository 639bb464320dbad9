/*
 * Opens an anchor's list of live streams. startLiveMineListActivity stores anchor_id, and
 * getParamKeys passes only that key to the page.
 */
package com.lanravo.lib_live;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * TA的直播（站内网页 /live/anchor；页面参数取自 extra）
 */
public class LiveMineListActivity extends HostWebActivity {

	public static void startLiveMineListActivity(Context context, String anchor_id) {
		start(context, LiveMineListActivity.class, "anchor_id", anchor_id);
	}

	@Override
	protected String getPagePath() {
		return "/live/anchor";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"anchor_id"};
	}

	@Override
	protected String getPageTitle() {
		return "TA的直播";
	}
}
