/*
 * Fan search web page. openAct passes plat as an int and tid as a string, and getParamKeys
 * forwards both keys to the page.
 */
package com.lanravo.lib_message.MaMaHelp;

import android.app.Activity;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 搜索粉丝（站内网页 /user/fans/search；页面参数取自 extra）
 */
public class SearchMyFansActivity extends HostWebActivity {

	public static void openAct(Activity activity, int plat, String tid) {
		start(activity, SearchMyFansActivity.class, "plat", plat, "tid", tid);
	}

	@Override
	protected String getPagePath() {
		return "/user/fans/search";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"plat", "tid"};
	}

	@Override
	protected String getPageTitle() {
		return "搜索粉丝";
	}
}
