/*
 * Process-wide publish/subscribe for the record module: listeners register on the single shared
 * instance, and sendEvent calls each of them with a tag and a payload. The list is guarded by the
 * instance lock. sendEvent copies the list under the lock and calls the listeners outside it, so a
 * listener may register or unregister during delivery.
 */
package com.lanravo.record.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录模块内的事件通知：页面注册监听，发送方 sendEvent
 */
public class EventManager {

	public enum EventTage {
		/** 删除了帖子及其图片 */
		DelTopicAndPic
	}

	public interface EventListener {
		void onEvent(EventTage tag, Object object);
	}

	private static final EventManager sManager = new EventManager();
	private final List<EventListener> mListeners = new ArrayList<EventListener>();

	public static EventManager getEventManager() {
		return sManager;
	}

	public synchronized void register(EventListener listener) {
		// Duplicates are ignored, so a listener is called once per event.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public synchronized void unregister(EventListener listener) {
		mListeners.remove(listener);
	}

	public void sendEvent(EventTage tag, Object object) {
		List<EventListener> copy;
		synchronized (this) {
			copy = new ArrayList<EventListener>(mListeners);
		}
		// Listeners run on the sender's thread, in registration order.
		for (EventListener listener : copy) {
			listener.onEvent(tag, object);
		}
	}
}
