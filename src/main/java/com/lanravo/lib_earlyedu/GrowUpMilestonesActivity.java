/*
 * Opens the growth milestones page. It takes the same from_ref and taskId pair as the task page,
 * stored by startActivity and listed by getParamKeys.
 */
package com.lanravo.lib_earlyedu;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 成长里程碑（站内网页 /earlyedu/milestones；页面参数取自 extra）
 */
public class GrowUpMilestonesActivity extends HostWebActivity {

	public static void startActivity(Context context, String from_ref, String taskId) {
		start(context, GrowUpMilestonesActivity.class, "from_ref", from_ref, "taskId", taskId);
	}

	@Override
	protected String getPagePath() {
		return "/earlyedu/milestones";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"from_ref", "taskId"};
	}

	@Override
	protected String getPageTitle() {
		return "成长里程碑";
	}
}
