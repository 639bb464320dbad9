package com.lanravo.lib_earlyedu;

import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 早教任务（站内网页 /earlyedu/task；页面参数取自 extra）
 */
public class EarlyEduTaskActivity extends HostWebActivity {

	public static void startActivity(Context context, String from_ref, String taskId) {
		Context c = context;
		c.startActivity(intent(c, EarlyEduTaskActivity.class, "from_ref", from_ref, "taskId", taskId));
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
