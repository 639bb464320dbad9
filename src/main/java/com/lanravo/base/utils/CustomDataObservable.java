/*
 * Process-wide event bus: observers register on a singleton, and sendEvent delivers an EventTage
 * and any payload to each of them on the main thread. The observer list is guarded by the instance
 * lock, and delivery runs outside that lock.
 */
package com.lanravo.base.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块之间的事件分发（主线程回调）
 */
public class CustomDataObservable {

	public enum EventTage {
		/** 首页悬浮入口刷新 */
		UPDATE_HOME_INDEX_FLOAT,
		/** 首页切换了身份/类型 */
		UPDATE_HOME_INDEX_SELECT_TYPE,
		/** 直播列表项刷新 */
		UPDATE_LIVE_MAIN_ITEM
	}

	public interface CustomObserver {
		void receiveEvent(EventTage event, Object userData);
	}

	private static CustomDataObservable instance;
	private final List<CustomObserver> observers = new ArrayList<CustomObserver>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized CustomDataObservable getEventManager() {
		if (instance == null) {
			instance = new CustomDataObservable();
		}
		return instance;
	}

	public synchronized void registerObserver(CustomObserver observer) {
		// Null and already registered observers are ignored, so each observer gets one call per
		// event.
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public synchronized void unRegisterObserver(CustomObserver observer) {
		observers.remove(observer);
	}

	public void sendEvent(final EventTage event, final Object userData) {
		final List<CustomObserver> copy;
		synchronized (this) {
			// The snapshot lets observers unregister inside receiveEvent without disturbing the
			// loop.
			copy = new ArrayList<CustomObserver>(observers);
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				for (CustomObserver o : copy) {
					o.receiveEvent(event, userData);
				}
			}
		};
		// On the main thread delivery is synchronous; from any other thread it is posted and runs
		// later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}
}
