/*
 * Lazily created single registry of per-type manager classes for the floating mini player, reusing
 * the inherited type-to-class map.
 */
package com.audio.player.floating;

import com.audio.player.PlayerManagerFactory;

/**
 * 迷你播放器（悬浮窗）的实现，按播放类型注册
 */
public class FloatingFactory extends PlayerManagerFactory {

	private static FloatingFactory instance;

	public static synchronized FloatingFactory getInstance() {
		if (instance == null) {
			instance = new FloatingFactory();
		}
		return instance;
	}
}
