package com.prirerix.home.music;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 胎教音乐的通知栏（由 NotificationFactory 以 "music" 注册）。MusicService 自己绘制 9000 号通知，
 * 这里负责在播放结束时收起。
 */
public class MusicNotificationManager {

	public static final int NOTIFY_ID = 9000;

	public void cancel(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
	}
}
