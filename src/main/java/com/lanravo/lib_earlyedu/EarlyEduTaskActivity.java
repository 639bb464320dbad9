/*
 * Opens the early-education task page. startActivity stores from_ref and taskId in the launch
 * intent, and getParamKeys lists the same two keys for the page.
 */
package com.lanravo.lib_earlyedu;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 早教任务（站内网页 /earlyedu/task；页面参数取自 extra）
 */
public class EarlyEduTaskActivity extends HostWebActivity {

	public static void startActivity(Context context, String from_ref, String taskId) {
		start(context, EarlyEduTaskActivity.class, "from_ref", from_ref, "taskId", taskId);
	}

	@Override
	protected String getPagePath() {
		return "/earlyedu/task";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"from_ref", "taskId"};
	}

	@Override
	protected String getPageTitle() {
		return "早教任务";
	}
}
