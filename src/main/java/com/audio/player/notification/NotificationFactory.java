/*
 * Lazily created single registry of per-type manager classes for notification playback controls,
 * reusing the inherited type-to-class map.
 */
package com.audio.player.notification;

import com.audio.player.PlayerManagerFactory;

/**
 * 通知栏播放控制的实现，按播放类型注册
 */
public class NotificationFactory extends PlayerManagerFactory {

	private static NotificationFactory instance;

	public static synchronized NotificationFactory getInstance() {
		if (instance == null) {
			instance = new NotificationFactory();
		}
		return instance;
	}
}
