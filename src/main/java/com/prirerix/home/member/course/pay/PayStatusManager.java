/*
 * Process-wide listener list for course purchase results. Listeners register once, and
 * notifyChange passes the same Bundle to each of them in registration order.
 */
package com.prirerix.home.member.course.pay;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程购买结果的通知：key_id 课程 id，key_status 1 成功 0 失败，key_type 类型。
 */
public class PayStatusManager {

	public interface PayStatusListener {
		void onPayStatusChange(Bundle bundle);
	}

	private static final PayStatusManager manager = new PayStatusManager();
	private final List<PayStatusListener> listeners = new ArrayList<>();

	public static PayStatusManager getPayStatusManager() {
		return manager;
	}

	public synchronized void register(PayStatusListener listener) {
		// Null and duplicate registrations are ignored, so each listener is called once per
		// notification.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unregister(PayStatusListener listener) {
		listeners.remove(listener);
	}

	public void notifyChange(Bundle bundle) {
		List<PayStatusListener> copy;
		synchronized (this) {
			// Listeners are called on a snapshot taken under the lock, so a listener can
			// unregister itself during its callback without breaking the loop.
			copy = new ArrayList<>(listeners);
		}
		for (PayStatusListener l : copy) {
			l.onPayStatusChange(bundle);
		}
	}
}
