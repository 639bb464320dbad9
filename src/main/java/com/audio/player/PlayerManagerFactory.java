package com.audio.player;

import java.util.HashMap;
import java.util.Map;

/**
 * 按播放类型注册的管理器（迷你播放器、通知栏）；第一次取时用无参构造创建
 */
public class PlayerManagerFactory {

	private final Map<String, Class<?>> managers = new HashMap<String, Class<?>>();
	private final Map<String, Object> created = new HashMap<String, Object>();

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
