package com.lanravo.MaMaHelp.lib_topic;

import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 等你来回复（站内网页 /topic/nocomment；页面参数取自 extra）
 */
public class NoCommetTopicListActivity extends HostWebActivity {

	public static void startActivity(Context context, String from_ref, String wzapp_reply_status) {
		Context c = context;
		c.startActivity(intent(c, NoCommetTopicListActivity.class, "from_ref", from_ref, "wzapp_reply_status", wzapp_reply_status));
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
		return "/topic/nocomment";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"from_ref", "wzapp_reply_status"};
	}

	@Override
	protected String getPageTitle() {
		return "等你来回复";
	}
}
