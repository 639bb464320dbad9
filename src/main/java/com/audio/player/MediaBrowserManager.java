package com.audio.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表和播放控制
 */
public class MediaBrowserManager {

	/** 播放列表中的一条：id、标题、地址 */
	public static class AudioItem {
		public String id;
		public String title;
		public String url;

		public AudioItem(String id, String title, String url) {
			this.id = id;
			this.title = title;
			this.url = url;
		}
	}

	private final Context context;
	private final List<AudioItem> audioList = new ArrayList<AudioItem>();
	private final TransportControls transportControls = new TransportControls();
	private MediaPlayer player;
	private int current = -1;

	MediaBrowserManager(Context context) {
		this.context = context;
	}

	public List<AudioItem> getAudioList() {
		return audioList;
	}

	public void setAudioList(List<AudioItem> list) {
		clearAudioList();
		if (list != null) {
			audioList.addAll(list);
		}
	}

	/** 停止播放并清空列表（退出登录时） */
	public void clearAudioList() {
		transportControls.stop();
		audioList.clear();
		current = -1;
	}

	public TransportControls getTransportControls() {
		return transportControls;
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public class TransportControls {

		public void playFromIndex(int index) {
			if (index < 0 || index >= audioList.size()) {
				return;
			}
			stop();
			current = index;
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				player.setDataSource(audioList.get(index).url);
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						skipToNext();
					}
				});
				player.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				stop();
			}
		}

		public void play() {
			if (player != null) {
				player.start();
			} else if (!audioList.isEmpty()) {
				playFromIndex(current < 0 ? 0 : current);
			}
		}

		public void pause() {
			if (player != null && player.isPlaying()) {
				player.pause();
			}
		}

		public void skipToNext() {
			if (current + 1 < audioList.size()) {
				playFromIndex(current + 1);
			} else {
				stop();
			}
		}

		public void stop() {
			if (player != null) {
				try {
					player.stop();
				} catch (Exception e) {
				}
				player.release();
				player = null;
			}
		}
	}
}
