/*
 * Plays a list of audio URLs in order, using one MediaPlayer at a time. playAudioList replaces the
 * list and starts at an index, each finished track starts the next one, and playback stops after
 * the last track. Every new track first releases the previous player, so at most one player
 * exists, and TransportControls acts on whichever one is current.
 */
package com.audio.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表（课程音频等）：按列表依次播放音频地址，一条播完接着放下一条
 */
public class MediaBrowserManager {

	private final List<String> audioList = new ArrayList<String>();
	private MediaPlayer player;

	MediaBrowserManager() {
	}

	private final TransportControls transportControls = new TransportControls();

	/** 换成新的播放列表，从第 index 条开始播放 */
	public void playAudioList(List<String> urls, int index) {
		audioList.clear();
		audioList.addAll(urls);
		play(index);
	}

	private void play(final int index) {
		release();
		// An out-of-range index, including the one just past the last track, leaves nothing
		// playing; for example, with 3 URLs, finishing index 2 calls play(3), which only releases
		// the player.
		if (index < 0 || index >= audioList.size()) {
			return;
		}
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				play(index + 1);
			}
		});
		try {
			player.setDataSource(audioList.get(index));
			// Preparation is asynchronous, and playback begins in the onPrepared listener above; a
			// bad URL or a data source failure releases the player and stops the playlist.
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			release();
		}
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/** 清空播放列表（退出登录时），停止播放 */
	public void clearAudioList() {
		release();
		audioList.clear();
	}

	public TransportControls getTransportControls() {
		return transportControls;
	}

	/** 播放控制 */
	public class TransportControls {
		public void pause() {
			if (player != null && player.isPlaying()) {
				player.pause();
			}
		}
	}
}
