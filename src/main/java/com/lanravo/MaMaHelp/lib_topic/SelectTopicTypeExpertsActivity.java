/*
 * Opens the in-app /topic/experts page for asking an expert. startInstance stores seven values as
 * extras under the same keys that getParamKeys returns, in the same order.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 向专家提问（站内网页 /topic/experts；页面参数取自 extra）
 */
public class SelectTopicTypeExpertsActivity extends HostWebActivity {

	/**
	 * owner is passed as an int; the other values are strings.
	 */
	public static void startInstance(Context context, String from_ref, String bid, String title, String account_type, String relation_name, int owner, String bb_type) {
		start(context, SelectTopicTypeExpertsActivity.class, "from_ref", from_ref, "bid", bid, "title", title, "account_type", account_type, "relation_name", relation_name, "owner", owner, "bb_type", bb_type);
	}

	@Override
	protected String getPagePath() {
		return "/topic/experts";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"from_ref", "bid", "title", "account_type", "relation_name", "owner", "bb_type"};
	}

	@Override
	protected String getPageTitle() {
		return "向专家提问";
	}
}
