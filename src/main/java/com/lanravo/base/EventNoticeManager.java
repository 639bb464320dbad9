/*
 * Broadcasts integer notice codes with an optional payload to registered listeners and delivers
 * them on the main thread. Callers get the lazily created singleton, register and unregister
 * listeners, and call notice from any thread. Each call copies the listener list under the lock,
 * then runs the delivery loop at once if already on the main looper, or posts it there otherwise.
 */
package com.lanravo.base;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内事件通知：注册者在主线程收到noticeCode
 */
public class EventNoticeManager {

	private static EventNoticeManager noticeManager;
	/**
	 * Guarded by this instance's lock. register ignores null and listeners already present, so a
	 * listener registered twice still gets each notice once.
	 */
	private final List<IEventNotice> listeners = new ArrayList<IEventNotice>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface IEventNotice {
		void onNotice(int noticeCode, EventEntity extend);
	}

	public static class EventEntity {
		public Object data;

		public EventEntity(Object data) {
			this.data = data;
		}
	}

	public static synchronized EventNoticeManager getNoticeManager() {
		if (noticeManager == null) {
			noticeManager = new EventNoticeManager();
		}
		return noticeManager;
	}

	public synchronized void register(IEventNotice notice) {
		if (notice != null && !listeners.contains(notice)) {
			listeners.add(notice);
		}
	}

	public synchronized void unRegister(IEventNotice notice) {
		listeners.remove(notice);
	}

	public void notice(int noticeCode) {
		notice(noticeCode, null);
	}

	public void notice(final int noticeCode, final EventEntity extend) {
		final List<IEventNotice> copy;
		synchronized (this) {
			// Looping over a copy lets a listener unregister itself inside onNotice without a
			// ConcurrentModificationException, and no lock is held while callbacks run. A listener
			// removed after this copy is taken still receives this notice.
			copy = new ArrayList<IEventNotice>(listeners);
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				for (IEventNotice l : copy) {
					l.onNotice(noticeCode, extend);
				}
			}
		};
		// On the main thread, delivery finishes before notice returns; from any other thread it
		// happens later, when the main looper runs the posted task.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}
}
