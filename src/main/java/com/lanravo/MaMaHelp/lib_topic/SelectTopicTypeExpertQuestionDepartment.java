/*
 * Opens the in-app web page /ask/department, titled 选择科室, through HostWebActivity. startInstance
 * stores bid, name and from as extras, and getParamKeys names those same three keys.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.app.Activity;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 选择科室（站内网页 /ask/department；页面参数取自 extra）
 */
public class SelectTopicTypeExpertQuestionDepartment extends HostWebActivity {

	/**
	 * A null bang gives a null bid and name; from is always an int.
	 */
	public static void startInstance(Activity activity, com.lanravo.MaMaHelp.base.model.SelectTypeBang bang, int from) {
		start(activity, SelectTopicTypeExpertQuestionDepartment.class, "bid", bang == null ? null : bang.bid,
				"name", bang == null ? null : bang.name, "from", from);
	}

	@Override
	protected String getPagePath() {
		return "/ask/department";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"bid", "name", "from"};
	}

	@Override
	protected String getPageTitle() {
		return "选择科室";
	}
}
