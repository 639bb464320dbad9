/*
 * A started service that schedules one reminder notification per start request.
 * startWindowsService packs the extras. onStartCommand converts startTime from seconds to
 * milliseconds and posts a main-thread callback after the remaining delay. That callback posts a
 * notification whose tap opens LiveMainActivity with the room id. pending counts reminders still
 * waiting, and the service stops itself once the last one has fired.
 */
package com.lanravo.lib_live;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lanravo.pregnancypartner.R;

/**
 * 预约直播的开播提醒：到开播时间（startTime，秒）发一条通知，点开进直播间
 */
public class LiveNotificationWindows extends Service {

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The number of reminders posted but not yet fired. It is touched only on the main thread,
	 * where onStartCommand and the posted callbacks both run.
	 */
	private int pending;

	public static void startWindowsService(Context context, String idCode, String liveTime, String startTime, String liveImg) {
		Intent intent = new Intent(context, LiveNotificationWindows.class);
		intent.putExtra("idCode", idCode);
		intent.putExtra("liveTime", liveTime);
		intent.putExtra("startTime", startTime);
		intent.putExtra("liveImg", liveImg);
		try {
			// If the service cannot be started, the error is printed and no reminder is scheduled.
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		final String idCode = intent.getStringExtra("idCode");
		final String liveTime = intent.getStringExtra("liveTime");
		long start = 0;
		try {
			// For example, "120" becomes 120000 ms. A missing or non-numeric value leaves start at
			// 0, which gives a delay of 0.
			start = Long.parseLong(intent.getStringExtra("startTime")) * 1000L;
		} catch (Exception e) {
			// 时间不对时立即提醒
		}
		// A start time already in the past also gives 0 rather than a negative delay.
		long delay = Math.max(0, start - System.currentTimeMillis());
		pending++;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				notifyLive(idCode, liveTime);
				// The service stops only when no other reminder is waiting. For example, two
				// starts make pending 2, and the first firing leaves 1.
				if (--pending == 0) {
					stopSelf();
				}
			}
		}, delay);
		// With START_NOT_STICKY the system does not recreate the service after the process is
		// killed, so any reminders not yet fired are lost.
		return START_NOT_STICKY;
	}

	private void notifyLive(String roomId, String liveTime) {
		Intent open = new Intent(this, LiveMainActivity.class);
		open.putExtra("room_id", roomId);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The request code and the notification id both come from the room id's hash. A second
		// reminder for the same room therefore replaces the first, and FLAG_UPDATE_CURRENT
		// refreshes its extras. A null room uses 0.
		PendingIntent pi = PendingIntent.getActivity(this, roomId == null ? 0 : roomId.hashCode(), open, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification n = new Notification.Builder(this).setSmallIcon(R.drawable.yunqi_icon).setContentTitle("你预约的直播开始了")
				.setContentText(liveTime == null ? "" : liveTime).setContentIntent(pi).setAutoCancel(true).build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(roomId == null ? 0 : roomId.hashCode(), n);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
