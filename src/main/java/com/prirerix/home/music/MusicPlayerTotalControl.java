/*
 * Singleton that starts and binds MusicService so other screens can pause, stop or query its
 * playback. init must be called first. Until onServiceConnected delivers the binder, mService is
 * null, so each control call does nothing and isPlaying returns false. release unbinds and drops
 * the service reference, and init can bind again afterwards.
 */
package com.prirerix.home.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanravo.services.MusicService;

import java.util.HashMap;

/**
 * 胎教音乐播放总控制：连接正在运行的 MusicService，替其他页面暂停/停止/查询播放状态。
 */
public class MusicPlayerTotalControl {

	private static MusicPlayerTotalControl instance;
	private final Context mContext;
	private MusicService mService;
	private boolean bound;

	private final ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// A binder of any other type leaves mService null, so the controls stay inactive.
			if (service instanceof MusicService.MusicBinder) {
				mService = ((MusicService.MusicBinder) service).getService();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	private MusicPlayerTotalControl(Context context) {
		// The application context is kept so that the singleton does not hold an Activity in
		// memory.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized MusicPlayerTotalControl getInstance(Context context) {
		if (instance == null) {
			instance = new MusicPlayerTotalControl(context);
		}
		return instance;
	}

	/** 启动并绑定音乐服务（启动时服务拉取音乐列表），之后即可替其他页面控制播放 */
	public void init() {
		if (!bound) {
			mContext.startService(new Intent(mContext, MusicService.class));
			// Flags 0 means this bind does not create the service itself; the startService call
			// above does that. bound records whether bindService accepted the request.
			bound = mContext.bindService(new Intent(mContext, MusicService.class), conn, 0);
		}
	}

	public boolean isPlaying() {
		return mService != null && MusicService.PLAYER_STATE_PLAYING.equals(mService.getState());
	}

	public void pause() {
		if (isPlaying()) {
			mService.pause();
		}
	}

	public void stop() {
		if (mService != null) {
			mService.stopPlayer();
		}
	}

	public void release() {
		if (bound) {
			try {
				// Unbinding a connection the system no longer holds throws
				// IllegalArgumentException. It is ignored so that release still resets its state.
				mContext.unbindService(conn);
			} catch (IllegalArgumentException e) {
				// 未绑定
			}
			bound = false;
		}
		mService = null;
	}

	/** 收藏状态改变后同步到正在播放的曲目 */
	public void updateAudioItemFavorite(String favid, int isFavorite) {
		if (mService == null || favid == null) {
			return;
		}
		HashMap<String, String> current = mService.getCurrentMusic();
		if (current != null && favid.equals(current.get("id"))) {
			// is_fav is set only when the playing track's id matches favid, and it is stored as a
			// string such as "1".
			current.put("is_fav", String.valueOf(isFavorite));
		}
	}
}
