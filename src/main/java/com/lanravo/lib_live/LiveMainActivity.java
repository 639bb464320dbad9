/*
 * Opens the live room page. The start helpers differ only in the extras they set: room_id for a
 * live room, or live_id for a playback, each with an optional from. getParamKeys lists all three
 * keys, so whichever were set reach the page. LiveNotificationWindows also opens this activity
 * with a room_id extra.
 */
package com.lanravo.lib_live;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 直播（站内网页 /live/room；页面参数取自 extra）
 */
public class LiveMainActivity extends HostWebActivity {

	public static void startActivity(Context context, String room_id) {
		start(context, LiveMainActivity.class, "room_id", room_id);
	}

	public static void startActivityPlayback(Context context, String live_id, String from) {
		start(context, LiveMainActivity.class, "live_id", live_id, "from", from);
	}

	public static void startActivityPlayer(Context context, String room_id, String from) {
		start(context, LiveMainActivity.class, "room_id", room_id, "from", from);
	}

	/**
	 * Same effect as startActivityPlayer.
	 */
	public static void startActivityPlayerByRoomId(Context context, String room_id, String from) {
		startActivityPlayer(context, room_id, from);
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
