/*
 * Opens the evaluation center page. The three startEvaluationActivity overloads each set a
 * different subset of extras: from_ref with groupId, planId with an int position, or subTitle
 * alone. getParamKeys lists all five keys, so whichever ones a caller set are passed on.
 */
package com.lanravo.lib_earlyedu.evaluation;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 测评中心（站内网页 /earlyedu/evaluation；页面参数取自 extra）
 */
public class EvaluationCenterActivity extends HostWebActivity {

	public static void startEvaluationActivity(Context context, String from_ref, String groupId) {
		start(context, EvaluationCenterActivity.class, "from_ref", from_ref, "groupId", groupId);
	}

	public static void startEvaluationActivity(Context context, String planId, int position) {
		start(context, EvaluationCenterActivity.class, "planId", planId, "position", position);
	}

	public static void startEvaluationActivity(Context context, String subTitle) {
		start(context, EvaluationCenterActivity.class, "subTitle", subTitle);
	}

	@Override
	protected String getPagePath() {
		return "/earlyedu/evaluation";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"from_ref", "groupId", "planId", "position", "subTitle"};
	}

	@Override
	protected String getPageTitle() {
		return "测评中心";
	}
}
