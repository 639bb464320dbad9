/*
 * Opens the video detail web page. startInstance puts vid, from, posi and bid into the launch
 * intent as key/value pairs, and getParamKeys names the same four keys so their values reach the
 * page.
 */
package com.lanravo.lib_bang.MaMaHelp;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 视频（站内网页 /bang/video/detail；页面参数取自 extra）
 */
public class BangVideoDetailActivityNew extends HostWebActivity {

	public static void startInstance(Context context, String vid, String from, String posi, String bid) {
		start(context, BangVideoDetailActivityNew.class, "vid", vid, "from", from, "posi", posi, "bid", bid);
	}

	@Override
	protected String getPagePath() {
		return "/bang/video/detail";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"vid", "from", "posi", "bid"};
	}

	@Override
	protected String getPageTitle() {
		return "视频";
	}
}
