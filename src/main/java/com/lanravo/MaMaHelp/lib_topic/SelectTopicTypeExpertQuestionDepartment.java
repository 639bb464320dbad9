package com.lanravo.MaMaHelp.lib_topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 选择科室（站内网页 /ask/department；页面参数取自 extra）
 */
public class SelectTopicTypeExpertQuestionDepartment extends HostWebActivity {

	public static void startInstance(Activity activity, com.lanravo.MaMaHelp.base.model.SelectTypeBang bang, int from) {
		activity.startActivity(intent(activity, SelectTopicTypeExpertQuestionDepartment.class, "bid", bang == null ? null : bang.bid,
				"name", bang == null ? null : bang.name, "from", from));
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
