package com.lanravo.lib_live;

import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 直播（站内网页 /live/room；页面参数取自 extra）
 */
public class LiveMainActivity extends HostWebActivity {

	public static void startActivity(Context context, String room_id) {
		Context c = context;
		c.startActivity(intent(c, LiveMainActivity.class, "room_id", room_id));
	}

	public static void startActivityPlayback(Context context, String live_id, String from) {
		Context c = context;
		c.startActivity(intent(c, LiveMainActivity.class, "live_id", live_id, "from", from));
	}

	public static void startActivityPlayer(Context context, String room_id, String from) {
		Context c = context;
		c.startActivity(intent(c, LiveMainActivity.class, "room_id", room_id, "from", from));
	}

	public static void startActivityPlayerByRoomId(Context context, String room_id, String from) {
		Context c = context;
		c.startActivity(intent(c, LiveMainActivity.class, "room_id", room_id, "from", from));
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
		return "/live/room";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"room_id", "live_id", "from"};
	}

	@Override
	protected String getPageTitle() {
		return "直播";
	}
}
