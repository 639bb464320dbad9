/*
 * Opens a circle's video list page. startInstance stores bid and from_ref in the launch intent,
 * and getParamKeys lists exactly those two keys so both reach the page.
 */
package com.lanravo.lib_bang.MaMaHelp;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 圈内视频（站内网页 /bang/video/list；页面参数取自 extra）
 */
public class BangVideoDetailListActivity extends HostWebActivity {

	public static void startInstance(Context context, String bid, String from_ref) {
		start(context, BangVideoDetailListActivity.class, "bid", bid, "from_ref", from_ref);
	}

	@Override
	protected String getPagePath() {
		return "/bang/video/list";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"bid", "from_ref"};
	}

	@Override
	protected String getPageTitle() {
		return "圈内视频";
	}
}
