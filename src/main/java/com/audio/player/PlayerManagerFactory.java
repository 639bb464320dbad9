/*
 * Maps a play-type key to a manager class; registering a type that already exists replaces its
 * earlier class.
 */
package com.audio.player;

import java.util.HashMap;
import java.util.Map;

/**
 * 按播放类型注册的管理器（迷你播放器、通知栏）
 */
public class PlayerManagerFactory {

	private final Map<String, Class<?>> managers = new HashMap<String, Class<?>>();

	public void register(String type, Class<?> managerClass) {
		managers.put(type, managerClass);
	}
}
