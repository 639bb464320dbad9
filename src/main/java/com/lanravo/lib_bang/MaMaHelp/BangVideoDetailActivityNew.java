package com.lanravo.lib_bang.MaMaHelp;

import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 视频（站内网页 /bang/video/detail；页面参数取自 extra）
 */
public class BangVideoDetailActivityNew extends HostWebActivity {

	public static void startInstance(Context context, String vid, String from, String posi, String bid) {
		Context c = context;
		c.startActivity(intent(c, BangVideoDetailActivityNew.class, "vid", vid, "from", from, "posi", posi, "bid", bid));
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
		return "/bang/video/detail";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"vid", "from", "posi", "bid"};
	}

	@Override
	protected String getPageTitle() {
		return "视频";
	}
}
