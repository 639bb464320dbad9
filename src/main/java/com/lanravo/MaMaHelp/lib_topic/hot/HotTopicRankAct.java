package com.lanravo.MaMaHelp.lib_topic.hot;

import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 热帖榜（站内网页 /topic/hotrank；页面参数取自 extra）
 */
public class HotTopicRankAct extends HostWebActivity {

	public static void startInstance(Context context, String bid) {
		Context c = context;
		c.startActivity(intent(c, HotTopicRankAct.class, "bid", bid));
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
		return "/topic/hotrank";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"bid"};
	}

	@Override
	protected String getPageTitle() {
		return "热帖榜";
	}
}
