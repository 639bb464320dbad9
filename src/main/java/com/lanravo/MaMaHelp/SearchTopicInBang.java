/*
 * Launches the hosted web page for searching topics within one circle, passing the circle id as
 * the bid extra, which getParamKeys names as the page's only parameter.
 */
package com.lanravo.MaMaHelp;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 圈内搜索（站内网页 /bang/searchtopic；页面参数取自 extra）
 */
public class SearchTopicInBang extends HostWebActivity {

	public static void startSearchTopicAct(Context context, String bid) {
		start(context, SearchTopicInBang.class, "bid", bid);
	}

	@Override
	protected String getPagePath() {
		return "/bang/searchtopic";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"bid"};
	}

	@Override
	protected String getPageTitle() {
		return "圈内搜索";
	}
}
