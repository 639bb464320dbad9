package com.lanravo.lib_adv.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * 后台广告上报服务（替身）：带着页面类型启动；按页面类型给出上报地址的广告服务器不在此处，
 * 所以只上报 extra "urls" 中交来的地址，只给类型的启动不上报
 */
public class BrushAdService extends Service {

	public static void startService(Context context, String type) {
		Intent intent = new Intent(context, BrushAdService.class);
		intent.putExtra("type", type);
		try {
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stopService(Context context) {
		context.stopService(new Intent(context, BrushAdService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			ArrayList<String> urls = intent.getStringArrayListExtra("urls");
			BrushAd.expoSureUrl(this, urls);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
