package com.audio.player.floating;

import java.util.HashMap;
import java.util.Map;

/**
 * 迷你播放器（悬浮窗）的实现，按播放类型注册
 */
public class FloatingFactory {

	private static FloatingFactory instance;
	private final Map<String, Class<?>> managers = new HashMap<String, Class<?>>();
	private final Map<String, Object> created = new HashMap<String, Object>();

	public static synchronized FloatingFactory getInstance() {
		if (instance == null) {
			instance = new FloatingFactory();
		}
		return instance;
	}

	public void register(String type, Class<?> managerClass) {
		managers.put(type, managerClass);
		created.remove(type);
	}

	/** 取该类型的管理器，第一次用无参构造创建 */
	public synchronized Object get(String type) {
		Object o = created.get(type);
		if (o == null && managers.containsKey(type)) {
			try {
				o = managers.get(type).newInstance();
				created.put(type, o);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return o;
	}
}
