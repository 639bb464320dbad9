/*
 * A bare started service that returns START_STICKY so the system recreates it after killing it,
 * and refuses binding by returning a null binder.
 */
package com.lanravo.lib_message.getui.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务的宿主（PushManager.initialize 传入），保持常驻
 */
public class GexinPushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
