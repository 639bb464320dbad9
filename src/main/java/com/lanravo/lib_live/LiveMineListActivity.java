package com.lanravo.lib_live;

import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * TA的直播（站内网页 /live/anchor；页面参数取自 extra）
 */
public class LiveMineListActivity extends HostWebActivity {

	public static void startLiveMineListActivity(Context context, String anchor_id) {
		Context c = context;
		c.startActivity(intent(c, LiveMineListActivity.class, "anchor_id", anchor_id));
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
		return "/live/anchor";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"anchor_id"};
	}

	@Override
	protected String getPageTitle() {
		return "TA的直播";
	}
}
