/*
 * Holds one process-wide audio entry point that lazily creates a single MediaBrowserManager; init
 * only forces that creation early, so every later caller of getMediaBrowserManager shares the same
 * playlist player.
 */
package com.audio.player;

import android.content.Context;

/**
 * 全局音频播放（课程音频等），App启动时init
 */
public class GlobalAudioManager {

	private static GlobalAudioManager instance;
	private MediaBrowserManager mediaBrowserManager;

	public static synchronized GlobalAudioManager getInstance() {
		if (instance == null) {
			instance = new GlobalAudioManager();
		}
		return instance;
	}

	public void init(Context context) {
		getMediaBrowserManager();
	}

	public MediaBrowserManager getMediaBrowserManager() {
		if (mediaBrowserManager == null) {
			mediaBrowserManager = new MediaBrowserManager();
		}
		return mediaBrowserManager;
	}
}
