package com.audio.player;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表（课程音频等）
 */
public class MediaBrowserManager {

	private final List<String> audioList = new ArrayList<String>();

	MediaBrowserManager() {
	}

	private final TransportControls transportControls = new TransportControls();

	/** 清空播放列表（退出登录时） */
	public void clearAudioList() {
		audioList.clear();
	}

	public TransportControls getTransportControls() {
		return transportControls;
	}

	/** 播放控制：本版本没有往列表里加音频的入口，没有在播的音频可暂停 */
	public class TransportControls {
		public void pause() {
		}
	}
}
