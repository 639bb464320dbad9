package com.lanravo.lib_earlyedu.evaluation;

import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 测评中心（站内网页 /earlyedu/evaluation；页面参数取自 extra）
 */
public class EvaluationCenterActivity extends HostWebActivity {

	public static void startEvaluationActivity(Context context, String from_ref, String groupId) {
		Context c = context;
		c.startActivity(intent(c, EvaluationCenterActivity.class, "from_ref", from_ref, "groupId", groupId));
	}

	public static void startEvaluationActivity(Context context, String planId, int position) {
		Context c = context;
		c.startActivity(intent(c, EvaluationCenterActivity.class, "planId", planId, "position", position));
	}

	public static void startEvaluationActivity(Context context, String subTitle) {
		Context c = context;
		c.startActivity(intent(c, EvaluationCenterActivity.class, "subTitle", subTitle));
	}

	static Intent intent(Context context, Class<?> cls, Object... kv) {
		Intent intent = new Intent(context, cls);
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			intent.putExtra((String) kv[i], v == null ? null : String.valueOf(v));
		}
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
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
