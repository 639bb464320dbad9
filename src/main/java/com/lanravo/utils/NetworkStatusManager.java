package com.lanravo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 监听网络变化，记录当前是否联网、是否wifi
 */
public class NetworkStatusManager {

	public static boolean isConnected;
	public static boolean isWifi;
	private static boolean registered;

	public static synchronized void init(Context context) {
		if (context == null) {
			return;
		}
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		refresh(app);
		if (registered) {
			return;
		}
		registered = true;
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				refresh(app);
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private static void refresh(Context context) {
		isConnected = Tools.isNetworkAvailable(context);
		isWifi = Tools.isWiFiNetworkAvailable(context);
	}
}
