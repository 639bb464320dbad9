package com.lanravo.MaMaHelp.lib_topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 选择发帖类型（站内网页 /topic/selecttype；页面参数取自 extra）
 */
public class SelectTopicTypeDialogList extends HostWebActivity {

	public static void startActivity(Activity activity) {
		activity.startActivity(intent(activity, SelectTopicTypeDialogList.class, "ref", ""));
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
		return "/topic/selecttype";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"bid", "ref"};
	}

	@Override
	protected String getPageTitle() {
		return "选择发帖类型";
	}
}
