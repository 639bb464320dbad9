/*
 * Queues statistics reports as POST requests on one daemon background thread, so they are sent one
 * after another in submission order. The executor is created on first use and again after
 * stopDataService has shut it down; both paths lock the same instance.
 */
package com.lanravo.datapacket;

import android.content.Context;

import com.lanravo.base.BaseDefine;
import com.lanravo.base.LmbRequestRunabel;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据上报（带设备信息的数值统计），在单独线程里依次发送；退出应用时停止
 */
public class LanravoDataCaller {

	private static LanravoDataCaller instance;
	private ExecutorService executor;

	public static synchronized LanravoDataCaller getInstance() {
		if (instance == null) {
			instance = new LanravoDataCaller();
		}
		return instance;
	}

	private synchronized ExecutorService executor() {
		// A shut-down executor is replaced, so sending still works after a stop.
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			// 后台线程，不阻止进程退出
			Thread t = new Thread(r, "lmb-bg");
			t.setDaemon(true);
			return t;
		}
	});
		}
		return executor;
	}

	public void sendNumberDataToServer(Context context, String code, String value, String ip, String uid, String phoneType,
			String deviceId, String clientFlag, String clientVer, String os, String osVer, String market) {
		// With no context nothing is queued.
		if (context == null) {
			return;
		}
		// LinkedHashMap keeps the parameters in the order they are put.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("log_type", code);
		params.put("ext_data", value);
		params.put("data_type", "number");
		params.put("ip", ip);
		params.put("uid", uid);
		params.put("device", phoneType);
		params.put("device_id", deviceId);
		params.put("client_flag", clientFlag);
		params.put("client_ver", clientVer);
		params.put("os", os);
		params.put("osver", osVer);
		params.put("market", market);
		executor().execute(new LmbRequestRunabel(context, 0, BaseDefine.host + "/preg/statistics/report", LmbRequestRunabel.POST, params, null));
	}

	/** 停止上报线程（未发出的丢弃） */
	public synchronized void stopDataService(Context context) {
		if (executor != null) {
			// shutdownNow interrupts the running task and drops the queued ones; clearing the
			// field lets the next send start a new thread.
			executor.shutdownNow();
			executor = null;
		}
	}
}
