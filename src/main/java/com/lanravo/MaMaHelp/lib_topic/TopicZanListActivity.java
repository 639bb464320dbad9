package com.lanravo.MaMaHelp.lib_topic;

import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 赞过的人（站内网页 /topic/likelist；页面参数取自 extra）
 */
public class TopicZanListActivity extends HostWebActivity {

	public static void startActivity(Context context, String tid) {
		Context c = context;
		c.startActivity(intent(c, TopicZanListActivity.class, "tid", tid));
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
		return "/topic/likelist";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"tid"};
	}

	@Override
	protected String getPageTitle() {
		return "赞过的人";
	}
}
