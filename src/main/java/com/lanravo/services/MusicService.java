/*
 * Runs as an Android background service that plays a server-supplied track list through one
 * MediaPlayer, downloads tracks to external storage and mirrors playback in an ongoing
 * notification. The list is fetched through HttpCacheUtil on each start command and on user-state
 * broadcasts; onSuccess parses it into listData and marks entries whose ids are in the
 * downloaded-id list read from the database at creation. play(String) resets the player, prefers a
 * local file, and prepares asynchronously; onPrepared starts playback and records it in play
 * history, and onCompletion advances through playNext according to the saved play mode. While
 * threadFlag is set, a polling thread pushes state to player listeners every 50 ms. Notification
 * buttons and phone-state changes come back through broadcast receivers, and bound clients reach
 * the instance through MusicBinder.
 */
package com.lanravo.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.db.dao.MusicDownloadDao;
import com.lanravo.db.dao.MusicPlayListDao;
import com.lanravo.filedownload.DownloadListener;
import com.lanravo.filedownload.FileDownloader;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Common;
import com.lanravo.utils.Define;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.music.MusicNotificationManager;
import com.lanravo.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service is its own player, download and HTTP listener, so each callback below mostly fans
 * out to the matching list of registered client listeners.
 */
@SuppressLint("NewApi")
public class MusicService extends Service implements MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,DownloadListener,HttpCacheListener{
	/**
	 * Created lazily by downMusic with two fixed threads and an unbounded queue, so at most two
	 * downloads run at once and the rest wait; onDestroy shuts it down.
	 */
	private ExecutorService pool;
	private final static int POOL_NUMBER = 2;
	/**
	 * The same queue that backs pool. Tasks already taken by a worker thread are no longer in it,
	 * so a scan of it reaches only downloads still waiting.
	 */
	private LinkedBlockingQueue<Runnable> queue;
	/**
	 * Created in onCreate and reused for every track through reset(); stop() releases it and sets
	 * it to null, and nothing recreates it afterwards.
	 */
	private MediaPlayer mp = null;
	/**
	 * Points at the map inside listData rather than a copy, so the "state" values written here
	 * also appear in the list entry.
	 */
	private HashMap<String, String> currentMusic;
	/**
	 * Playback order for playNext; setMusicData clears and refills it, and play(HashMap) moves a
	 * track to the front.
	 */
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();// 获取全部列表
	private ArrayList<String> listDataHasDown = new ArrayList<String>();// 获取已下载的音乐
	private ArrayList<MusicServieNetworkRequest> requestListener = new ArrayList<MusicServieNetworkRequest>();
	private ArrayList<MusicListChangeListener> listChangeListener = new ArrayList<MusicListChangeListener>();
	private ArrayList<MusicPlayerListener> playerListeners = new ArrayList<MusicPlayerListener>();
	/**
	 * Keeps the polling thread alive and also gates the phone and user-state receivers, so they
	 * act only between startStateUpate and stop or completion.
	 */
	private boolean threadFlag = false;
	/**
	 * Volatile so a polling thread sees it replaced; an old thread exits once stateThread points
	 * at a newer one.
	 */
	private volatile Thread stateThread;
	/**
	 * Compared with == in several places, so only these constant instances should be stored; an
	 * equal string built elsewhere would fail those checks.
	 */
	private String state = MusicService.PLAYER_STATE_FINISH;
	/**
	 * Re-read from the "playMode" preference in onCreate and at each playNext, so a mode saved
	 * elsewhere applies from the next track.
	 */
	private int palyMode = PLAYER_MODE_ORDER;
	private final static String TAG = "MusicService";
	public static final String BROADCAST_CLOSE = "com.lanravo.music.close";
	public static final String BROADCAST_NEXT = "com.lanravo.music.next";
	public static final String BROADCAST_PRE = "com.lanravo.music.pre";
	public static final String BROADCAST_PLAY = "com.lanravo.music.play";
	public static final String ACTION_STOP_SERVICE = "com.lanravo.service.stop";
	public static final String PLAYER_STATE_PAUSE = "pause";// 暂停
	public static final String PLAYER_STATE_PLAYING = "playing";// 播放中
	public static final String PLAYER_STATE_FINISH = "finish";// 停止
	public static final String PLAYER_STATE_INIT = "init";// 初始化
	public static final int PLAYER_MODE_ORDER = 0;// 顺序播放
	public static final int PLAYER_MODE_RANDOM = 1;// 随机播放
	public static final int PLAYER_MODE_SINGLE = 2;// 单曲循环
	private ArrayList<DownloadListener> listDownloadListeners = new ArrayList<DownloadListener>();
	private PreferenceUtil preferenceUtil;
	private MusicDownloadDao musicDownloadDao;
	private MusicPlayListDao musicPlayListDao;
	private boolean isRegetMusicList = false;

	// 停止service
	private BroadcastReceiver stopService = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// stop() releases the player before stopSelf; the second stop() in onDestroy then
			// finds mp null and does nothing.
			stop();
			stopSelf();
		}
	};
	/**
	 * 用户状态改变 广播监听
	 */
	protected BroadcastReceiver UserStateListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "-------------UserStateListener----------");
			// Pauses and rewinds, refetches the list for the new user state, and clears play
			// history through the playlist DAO.
			if (threadFlag) {
				stopPlayer();
				doGetMusicList();
				musicPlayListDao.doDeleteMusic(null, null);
			}

		}
	};

	/**
	 * 来电广播监听
	 */
	protected BroadcastReceiver PhoneListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "--------PhoneListener---------");
			if (threadFlag) {
				TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				switch (telephonymanager.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING:
					// pause() toggles, so this PLAYING check stops a ringing call from resuming
					// paused music; the idle state falls to default, so playback is not resumed
					// after a call.
					if (state == PLAYER_STATE_PLAYING) {
						pause();
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK: // 电话接通和通话状态
					if (state == PLAYER_STATE_PLAYING) {
						pause();
					}
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * One receiver registered four times with separate filters; the single unregisterReceiver in
	 * onDestroy removes all four registrations.
	 */
	private BroadcastReceiver notifyListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BROADCAST_CLOSE.equals(action)) {
				((NotificationManager) getSystemService(
						Context.NOTIFICATION_SERVICE)).cancel(MusicNotificationManager.NOTIFY_ID);
				// stopPlayer keeps the player and currentMusic, so the next play or pause brings
				// the notification back.
				stopPlayer();
			} else if (BROADCAST_NEXT.equals(action)) {
				playNext(true);
			} else if (BROADCAST_PRE.equals(action)) {
				playNext(false);
			} else if (BROADCAST_PLAY.equals(action)) {
				// BROADCAST_PLAY goes to pause(), which toggles between playing and paused.
				pause();
			}

		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e(TAG, "-----onCreate-----");
		if (mp != null) {
			mp.reset();
			mp.release();
			mp = null;
		}
		// Every track reuses this one player, so these five listener registrations happen only
		// here.
		mp = new MediaPlayer();
		mp.setOnCompletionListener(this);
		mp.setOnBufferingUpdateListener(this);
		mp.setOnErrorListener(this);
		mp.setOnPreparedListener(this);
		mp.setOnSeekCompleteListener(this);
		IntentFilter filter = new IntentFilter();
		// Pauses on incoming and active calls through PhoneListener.
		filter.addAction("android.intent.action.PHONE_STATE");
		registerReceiver(PhoneListener, filter);
		IntentFilter filter2 = new IntentFilter();// 停止service
		// Same text as ACTION_STOP_SERVICE.
		filter2.addAction("com.lanravo.service.stop");
		registerReceiver(stopService, filter2);

		IntentFilter filter3 = new IntentFilter();// 宝宝状态改变
		filter3.addAction("baby_state_change");
		registerReceiver(UserStateListener, filter3);

		IntentFilter filter41 = new IntentFilter();
		filter41.addAction(BROADCAST_CLOSE);
		registerReceiver(this.notifyListener, filter41);
		IntentFilter filter42 = new IntentFilter();
		filter42.addAction(BROADCAST_NEXT);
		registerReceiver(this.notifyListener, filter42);
		IntentFilter filter43 = new IntentFilter();
		filter43.addAction(BROADCAST_PRE);
		registerReceiver(this.notifyListener, filter43);
		IntentFilter filter44 = new IntentFilter();
		filter44.addAction(BROADCAST_PLAY);
		registerReceiver(this.notifyListener, filter44);
		// The DAOs and preferences must exist before doSetLocalData, which reads the uid and the
		// downloaded ids; those ids must be loaded before any list reply so addMusicArray can mark
		// downloaded tracks.
		musicDownloadDao = new MusicDownloadDao(this);
		musicPlayListDao = new MusicPlayListDao(this);
		preferenceUtil = PreferenceUtil.getInstance(this);
		palyMode = preferenceUtil.getInt("playMode", PLAYER_MODE_ORDER);// 循环模式
		doSetLocalData();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e(TAG, "-----onStartCommand-----");
		// Each start command issues a new list request; a successful reply clears and rebuilds
		// listData.
		doGetMusicList();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		Log.e(TAG, "-----unbindService-----");
		super.unbindService(conn);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("Service:-------->", "服务已经关闭");
		// Stopping first releases the player and cancels the notification before the receivers go
		// away.
		stop();
		if (PhoneListener != null) {
			unregisterReceiver(PhoneListener);
		}
		unregisterReceiver(stopService);
		unregisterReceiver(UserStateListener);
		unregisterReceiver(notifyListener);
		if (pool != null) {
			// shutdown lets downloads already queued run on but accepts no new ones.
			pool.shutdown();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e(TAG, "-----onBind-----");
		// Every client gets the same binder, whose getService returns this instance, so only
		// in-process clients can use it.
		return musicBinder;
	}

	/**
	 * 播放
	 */
	public void play(String id) {
		Log.e(TAG, "-------------play----------");
		// Asking for the track that is already current does nothing, whatever its state;
		// single-loop mode in playNext clears currentMusic first to get past this.
		if ((currentMusic != null && currentMusic.get("id").equals(id)) || (currentMusic != null && currentMusic.get("id").equals(id) && PLAYER_STATE_INIT.equals(state))) {
			// 播放同一首，不做处理
		} else {
			// The notification is shown before the URL check, and any exception from a missing
			// track is caught inside showNotifyView.
			state = PLAYER_STATE_INIT;
			currentMusic = getMusicById(id);
			showNotifyView(currentMusic);
			Log.e(TAG, "--------currentMusic--id---" + id);
			// An unknown id or an empty music_url skips straight to the next track.
			if (currentMusic != null && !TextUtils.isEmpty(currentMusic.get("music_url"))) {
				startStateUpate();
				try {
					if (state == PLAYER_STATE_PLAYING || state == PLAYER_STATE_PAUSE) {
						mp.stop();
					}
					String musicUrl = currentMusic.get("music_url");
					// A downloaded track lives at the external storage directory plus
					// Define.music_path plus name plus id; deleteMusicFile builds the same path,
					// so the two must change together. If the file is gone, the remote URL is
					// used.
					if (!TextUtils.isEmpty(currentMusic.get("hasDown")) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断存储卡是否可用
						// 存储卡可用时
						String murl = Environment.getExternalStorageDirectory() + Define.music_path + currentMusic.get("music_name") + currentMusic.get("id");
						File file = new File(murl);
						if (file.exists()) {
							musicUrl = murl;
						}
					}
					// reset() returns the player to idle, which setDataSource requires even when a
					// track is mid-play.
					mp.reset();
					mp.setDataSource(musicUrl);
					Log.e(TAG, "--------music_url-----" + currentMusic.get("music_url"));
					// Returns at once; onPrepared starts playback later, so listeners get
					// onBeginPlay before the audio is ready.
					mp.prepareAsync();
					for (MusicPlayerListener l : playerListeners) {
						l.onBeginPlay(mp, currentMusic);
					}
				} catch (Exception e) {
					// On failure, such as a bad data source, the state stays INIT and the polling
					// thread keeps running.
					e.printStackTrace();
				}
			} else {
				playNext(true);
			}
		}
	}

	/**
	 * Inserts or moves a track to the front of listData, replacing any entry with the same id. For
	 * example, with A,B,C and a new map for B, the list becomes B,A,C. The break right after
	 * remove avoids a ConcurrentModificationException from the for-each loop.
	 */
	public void play(HashMap<String, String> music) {
		if (music != null) {
			state = PLAYER_STATE_FINISH;
			for (HashMap<String, String> m : listData) {
				if (m.get("id").equals(music.get("id"))) {
					listData.remove(m);
					break;
				}
			}
			// Tracks given without a detail picture reuse music_pic for it.
			if (!music.containsKey("music_pic_detail")) {
				music.put("music_pic_detail", music.get("music_pic"));
			}
			listData.add(0, music);
			play(music.get("id"));
		}
	}

	/**
	 * Any state other than PLAYING leads to start(). The state is written into the track map and
	 * the notification is redrawn so its button icon flips.
	 */
	public void pause() {
		if (mp != null) {
			if (state == PLAYER_STATE_PLAYING) {
				mp.pause();
				state = PLAYER_STATE_PAUSE;
			} else {
				mp.start();
				state = PLAYER_STATE_PLAYING;
			}
			if (currentMusic != null) {
				currentMusic.put("state", state);
				showNotifyView(currentMusic);
			}
		}
	}

	/**
	 * 停止播放并释放播放器
	 */
	private void stop() {
		if (mp != null) {
			state = PLAYER_STATE_FINISH;
			threadFlag = false;
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(MusicNotificationManager.NOTIFY_ID);
			try {
				mp.stop();
				mp.release();
				mp = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 暂停
	 */
	public void stopPlayer() {
		if (mp != null) {
			if (state == PLAYER_STATE_PLAYING) {
				mp.pause();
				state = PLAYER_STATE_PAUSE;
			}
			seek(0);
		}
	}

	/**
	 * seek
	 */
	public void seek(int progress) {
		// Ignored when no track is current or the state is FINISH; progress is in milliseconds, as
		// MediaPlayer.seekTo takes.
		if (currentMusic != null && !PLAYER_STATE_FINISH.equals(state)) {
			mp.seekTo(progress);
		}
	}

	/**
	 * 播放下一首
	 */
	public void playNext(boolean order) {
		Log.e(TAG, "-------------playNext----------");
		// An empty list leaves playback as it is.
		if (listData.size() == 0) {
			return;
		}
		state = PLAYER_STATE_FINISH;
		palyMode = preferenceUtil.getInt("playMode", PLAYER_MODE_ORDER);// 循环模式
		switch (palyMode) {
		case PLAYER_MODE_ORDER:// 列表循环
			if (currentMusic == null) {
				play(listData.get(0).get("id"));
			} else {
				String id = currentMusic.get("id");
				// If the current id is no longer in the list, for example after a refresh, no
				// index matches and nothing plays. With three tracks, next from index 2 wraps to 0
				// and previous from 0 wraps to 2.
				for (int i = 0; i < listData.size(); i++) {
					if (id.equals(listData.get(i).get("id"))) {// 找到当前播放歌曲
						if (order) {
							// 下一首
							if (i == listData.size() - 1) {// 如果是最后一首
								play(listData.get(0).get("id"));// 播放第一首
							} else {
								play(listData.get(i + 1).get("id"));
							}
						} else {
							// 上一首
							if (i == 0) {// 如果是第一首
								play(listData.get(listData.size() - 1).get("id"));// 播放最后一首
							} else {
								play(listData.get(i - 1).get("id"));
							}
						}
						break;
					}
				}
			}
			break;
		case PLAYER_MODE_RANDOM:// 随机播放
			int size = listData.size();
			Random random = new Random();
			if (currentMusic == null) {
				play(listData.get(random.nextInt(size)).get("id"));
			} else {
				// nextInt needs a positive bound, so a one-track list is handled apart with -1;
				// otherwise one of the size-1 other tracks is drawn.
				int rdm = size > 1 ? random.nextInt(size - 1) : -1;
				if (rdm < 0) {
					play(currentMusic.get("id"));
				} else {
					// y counts the tracks other than the current one passed so far; for A,B,C,D
					// with B current and rdm 1, C is the second of them, so C plays.
					int y = 0;
					for (int i = 0; i < size; i++) {
						if (!currentMusic.get("id").equals(listData.get(i).get("id"))) {
							if (y == rdm) {
								play(listData.get(i).get("id"));
								break;
							}
							y++;
						}
					}
				}
			}
			break;
		case PLAYER_MODE_SINGLE:// 单曲循环
			if (currentMusic == null) {
				play(listData.get(0).get("id"));
			} else {
				String ids = currentMusic.get("id");
				// Clearing currentMusic keeps play(String) from treating the same id as a repeat,
				// so the track restarts.
				currentMusic = null;
				play(ids);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据id获取musci,如果相同id存在，则获取第一条
	 */
	public HashMap<String, String> getMusicById(String id) {
		if (id != null) {
			for (HashMap<String, String> m : listData) {
				if (id.equals(m.get("id"))) {
					return m;
				}
			}
		}
		return null;
	}

	public void doGetMusicList() {
		String url;
		// The endpoint depends on Tools.isStateOfPregnancy. The reply comes back through onStart,
		// onSuccess and onException on this service; onCacheLoad is empty, so cached replies do
		// not change the list.
		if (Tools.isStateOfPregnancy(this)) {
			url = "/preg/teachingmusic/index";
		} else {
			url = "/preg/teachingmusic/indexearly";
		}
		HttpCacheUtil.getInstance().doPost(1, "http://api.example" + url, null, 86400, this);
		
	}

	/**
	 * Request listeners get the raw text first, even when it is null or reports an error. The list
	 * is replaced only when ret is "0", and a JSON error leaves it as it was.
	 */
	private void setMusicData(String result) {
		for (MusicServieNetworkRequest request : requestListener) {
			request.onRequestFinish(result);
		}
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optString("ret").equals("0")) {
					// Clearing first means duplicates are filtered only within the new reply.
					listData.clear();
					addMusicArray(Common.doAnalyze(jsonObject.optJSONObject("data")));
					notifyMusicListChange();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void notifyMusicListChange() {
		for (MusicListChangeListener change : listChangeListener) {
			change.musicChange(listData);
		}
	}

	/**
	 * Entries without an id are dropped and only the first entry per id is kept. Each new entry is
	 * flagged hasDown if its id was downloaded: for a reply A,B,A with A downloaded, the list
	 * becomes A(hasDown),B.
	 */
	private void addMusicArray(List<HashMap<String, String>> list) {
		if (list != null && list.size() != 0) {
			for (HashMap<String, String> m : list) {
				if (!TextUtils.isEmpty(m.get("id"))) {
					boolean flag = true;
					for (HashMap<String, String> msc : listData) {
						if (!TextUtils.isEmpty(msc.get("id"))&&msc.get("id").equals(m.get("id"))) {
							flag = false;
						}
					}
					if (flag) {
						for (String d : listDataHasDown) {
							if (!TextUtils.isEmpty(d)&&d.equals(m.get("id"))) {
								m.put("hasDown", "true");
								break;
							}
						}
						listData.add(m);
					}
				}
			}
		}
	}

	/**
	 * Downloaded ids are read once, for the current login uid ("" when no user is stored). Later
	 * downloads update the track maps and this list in onDownloadFinish.
	 */
	private void doSetLocalData() {
		// This local listData is the DAO result and shadows the field.
		List<HashMap<String, String>> listData = musicDownloadDao.doGetList(preferenceUtil.getString("loginUser_uid", ""));
		listDataHasDown.clear();
		for (int i = 0; i < listData.size(); i++) {
			listDataHasDown.add(listData.get(i).get("id"));
		}
	}

	/**
	 * Returns the live list, not a copy, so changes by callers reach the service.
	 */
	public ArrayList<String> getLocalData() {
		return listDataHasDown;
	}

	/**
	 * Returns the live playback list; changes by callers affect playNext and getMusicById.
	 */
	public ArrayList<HashMap<String, String>> getMusicList() {
		return listData;
	}

	/**
	 * 开始一个状态跟新线程
	 */
	public void startStateUpate() {
		// Only one thread starts per cycle of threadFlag; after the flag is cleared, the next call
		// starts a new one.
		if (!threadFlag) {
			threadFlag = true;
			stateThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (threadFlag && stateThread == Thread.currentThread()) {
						ArrayList<MusicPlayerListener> listeners;
						// The copy is taken under the lock that the player-listener add and remove
						// methods also hold, so registration from other threads cannot disturb the
						// loop.
						synchronized (playerListeners) {
							listeners = new ArrayList<MusicPlayerListener>(playerListeners);
						}
						for (MusicPlayerListener p : listeners) {
							currentMusic.put("state", state);
							// Listeners are called on this background thread, about 20 times a
							// second given the 50 ms sleep.
							p.onStateUpdate(mp, currentMusic);
						}
						try {
							Thread.sleep(50);
						} catch (Exception e) {
						}
					}
				}
			});
			stateThread.start();
		}
	}

	/**
	 * 添加音乐列表改变监听
	 */
	public void onMusicListChangeListener(MusicListChangeListener change) {
		// Null and duplicate listeners are ignored.
		if (change == null) {
			return;
		}
		if (!listChangeListener.contains(change)) {
			listChangeListener.add(change);
		}
	}

	/**
	 * 移除音乐列表改变监听
	 */
	public void removeMusicListChangeListener(MusicListChangeListener change) {
		if (change == null) {
			return;
		}
		if (listChangeListener.contains(change)) {
			listChangeListener.remove(change);
		}
	}

	/**
	 * 获取播放状态
	 */
	public String getState() {
		return state;
	}

	/**
	 * 设置播放状态
	 */
	public void setState(String state) {
		// Should be one of the PLAYER_STATE constants, given the == comparisons elsewhere.
		this.state = state;
	}

	/**
	 * 获取播放器实例
	 */
	public MediaPlayer getMp() {
		return mp;
	}

	public void setMp(MediaPlayer mp) {
		// The service's callbacks fire only for players they were registered on; onCreate
		// registers its own player.
		this.mp = mp;
	}

	public HashMap<String, String> getCurrentMusic() {
		return currentMusic;
	}

	public void setCurrentMusic(HashMap<String, String> currentMusic) {
		this.currentMusic = currentMusic;
	}

	public void onRequestListener(MusicServieNetworkRequest requset) {
		if (requset == null) {
			return;
		}
		if (!requestListener.contains(requset)) {
			requestListener.add(requset);
		}
	}

	public void removeRequestListener(MusicServieNetworkRequest requset) {
		if (requset == null) {
			return;
		}
		if (requestListener.contains(requset)) {
			requestListener.remove(requset);
		}
	}

	/**
	 * 下载音乐
	 */
	public void downMusic(HashMap<String, String> info, File saveDir) {
		Log.e(TAG, "------downMusic----" + info.toString());
		// Returns early for maps already marked downloading or downloaded; marking before queuing
		// means a second call while the task waits also returns early.
		if (DownloadTask.DOWN_STATE_ING.equals(info.get(DownloadTask.DOWN_STATE))) {
			// 下载中
			return;
		}
		if (DownloadTask.DOWN_STATE_FINISH.equals(info.get(DownloadTask.DOWN_STATE))) {
			// 已下载
			return;
		}
		if (pool == null) {
			queue = new LinkedBlockingQueue<Runnable>();
			pool = new ThreadPoolExecutor(POOL_NUMBER, POOL_NUMBER, 0L, TimeUnit.MILLISECONDS, queue);
		}
		info.put(DownloadTask.DOWN_STATE, DownloadTask.DOWN_STATE_ING);
		DownloadTask task = new DownloadTask(info, saveDir, this);
		pool.execute(task);
	}

	/**
	 * 删除音乐
	 */
	public void deleteMusic(String ids) {
		if (!TextUtils.isEmpty(ids)) {
			// Takes comma-separated ids, such as "12,15"; matching list entries lose their hasDown
			// and download-state marks before the DB rows and files are removed.
			String[] idss = ids.split(",");
			for (String d : idss) {
				for (HashMap<String, String> h : listData) {
					if (h.get("id").equals(d)) {
						h.remove("hasDown");
						h.remove(DownloadTask.DOWN_STATE);
					}
				}
			}
			musicDownloadDao.doDeleteBatch(ids);
			deleteMusicFile(idss);
		}
	}

	/**
	 * 删除音乐sd存储
	 */
	public void deleteMusicFile(String[] idss) {
		Log.e(TAG, "----删除文件----");

		// Files are found through listData names, so an id not in the current list has no file
		// removed.
		for (String d : idss) {
			for (HashMap<String, String> h : listData) {
				if (h.get("id").equals(d)) {
					try {
						File saveDir = new File(Environment.getExternalStorageDirectory() + Define.music_path + h.get("music_name") + d);
						if (saveDir.exists()) {
							saveDir.delete();
							Log.e(TAG, "----删除文件--成功--" + saveDir);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

	private void stopDownTask(HashMap<String, String> info) {
		if (queue != null) {
			DownloadTask task;
			for (Iterator<Runnable> mIterator = queue.iterator(); mIterator.hasNext();) {
				task = ((DownloadTask) mIterator.next());
				if (task.getInfo().get("id").equals(info.get("id"))) {
					task.exit();
					break;
				}
			}
		}
	}

	/**
	 * Reports start, then downloads through FileDownloader. Exceptions are printed and clear the
	 * downloading mark; they never reach the download listeners.
	 */
	public class DownloadTask implements Runnable {
		private HashMap<String, String> info;
		private File saveDir;
		private DownloadListener mListener;
		/**
		 * Set only inside run, so exit() before the task starts running has no effect.
		 */
		private FileDownloader loader;
		public static final String DOWN_STATE = "down_state";
		public static final String DOWN_STATE_FINISH = "downed";
		public static final String DOWN_STATE_ING = "downing";

		public HashMap<String, String> getInfo() {
			return info;
		}

		public void setInfo(HashMap<String, String> info) {
			this.info = info;
		}

		public DownloadTask(HashMap<String, String> info, File saveDir, DownloadListener mListener) {
			this.info = info;
			this.saveDir = saveDir;
			this.mListener = mListener;
		}

		public void exit() {
			if (loader != null) {
				loader.exit();
			}
		}

		@Override
		public void run() {
			try {
				Log.e(TAG, "----------------2222222-----------");
				// mListener is the service in downMusic, so this marks the map and notifies the
				// registered listeners on the pool thread.
				mListener.onDownloadStart(info);
				loader = new FileDownloader(getApplicationContext(), info, saveDir, 3);
				loader.download(mListener);
			} catch (Exception e) {
				e.printStackTrace();
				info.remove(DOWN_STATE);
			}
		}
	}

	/**
	 * 添加下载监听
	 *
	 * @param mListener
	 */
	public void onDownloadMusicListener(DownloadListener mListener) {
		// Null and duplicate listeners are ignored.
		if (mListener == null) {
			return;
		}
		if (!listDownloadListeners.contains(mListener)) {
			listDownloadListeners.add(mListener);
		}
	}

	/**
	 * 移除监听
	 *
	 * @param mListener
	 */
	public void removeDownloadMusicListener(DownloadListener mListener) {
		if (mListener == null) {
			return;
		}
		if (listDownloadListeners.contains(mListener)) {
			listDownloadListeners.remove(mListener);
		}
	}

	@Override
	public void onDownloadSize(HashMap<String, String> info, int size, String fielPath) {
		for (DownloadListener mListener : listDownloadListeners) {
			mListener.onDownloadSize(info, size, fielPath);
		}
	}

	@Override
	public void onDownloadFinish(HashMap<String, String> info) {
		Log.e(TAG, "----------onDownloadFinish----------" + info.get("id"));
		// Records the download with a millisecond timestamp and the current uid. The hasDown mark
		// makes play() use the local file, and adding the id lets a later list fetch mark it too.
		musicDownloadDao.doAdd(info.get("id"), info.get("music_url"), info.get("music_pic"), info.get("music_name"), info.get("play_duration"), new Date().getTime() + "", preferenceUtil.getString("loginUser_uid", ""));
		info.put(DownloadTask.DOWN_STATE, DownloadTask.DOWN_STATE_FINISH);
		info.put("hasDown", "true");
		if (!listDataHasDown.contains(info.get("id"))) {
			listDataHasDown.add(info.get("id"));
		}
		for (DownloadListener mListener : listDownloadListeners) {
			mListener.onDownloadFinish(info);
		}
	}

	@Override
	public void onDownloadStart(HashMap<String, String> info) {
		info.put(DownloadTask.DOWN_STATE, DownloadTask.DOWN_STATE_ING);
		for (DownloadListener mListener : listDownloadListeners) {
			mListener.onDownloadStart(info);
		}
	}

	public void onMusicPlayerListener(MusicPlayerListener listener) {
		// Registration uses the same lock as the polling thread's copy.
		if (listener == null) {
			return;
		}
		synchronized (playerListeners) {
			if (!playerListeners.contains(listener)) {
				playerListeners.add(listener);
			}
		}
	}

	public void removeMusicPlayerListener(MusicPlayerListener listener) {
		synchronized (playerListeners) {
			if (listener != null || playerListeners.contains(listener)) {
				playerListeners.remove(listener);
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts as soon as preparation ends, and the notification is redrawn to show the
		// pause icon.
		mp.start();
		state = PLAYER_STATE_PLAYING;
		for (MusicPlayerListener p : playerListeners) {
			p.onPrepared(mp);
		}
		showNotifyView(currentMusic);
		// getDuration is in milliseconds, so it is divided to seconds before formatting.
		final String duration = Common.doGetTime2(mp.getDuration() / 1000);
		Log.e(TAG, "----------save to playlist---------" + duration);
		// The history insert runs on its own thread and reads currentMusic when it runs, not when
		// onPrepared was called.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					musicPlayListDao.doAdd(currentMusic.get("id"), currentMusic.get("music_url"), currentMusic.get("music_pic"), currentMusic.get("music_name"), duration, new Date().getTime() + "", preferenceUtil.getString("loginUser_uid", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		for (MusicPlayerListener p : playerListeners) {
			p.onBufferingUpdate(mp, percent);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "--------onError----------");
		for (MusicPlayerListener p : playerListeners) {
			p.onError(mp, what, extra);
		}
		// Returning true marks the error as handled, so MediaPlayer does not follow it with
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e(TAG, "--------onCompletion----------");
		// Clearing threadFlag lets playNext start a new polling thread for the next track; the old
		// thread then ends. Listeners get onCompletion only after the next track has been requested.
		state = PLAYER_STATE_FINISH;
		threadFlag = false;
		playNext(true);
		for (MusicPlayerListener p : playerListeners) {
			p.onCompletion(mp);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		for (MusicPlayerListener p : playerListeners) {
			p.onSeekComplete(mp);
		}
	}

	/**
	 * Hands bound clients the service object itself, so they can call its public methods directly.
	 */
	public class MusicBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}

	private MusicBinder musicBinder = new MusicBinder();

	/**
	 * 监听音乐列表改变
	 */
	public interface MusicListChangeListener {
		public void musicChange(ArrayList<HashMap<String, String>> musicList);
	}

	/**
	 * 监听播放状态
	 */
	public interface MusicPlayerListener {		
		public void onPrepared(MediaPlayer mp);

		public void onBufferingUpdate(MediaPlayer mp, int percent);

		public boolean onError(MediaPlayer mp, int what, int extra);

		public void onCompletion(MediaPlayer mp);

		public void onSeekComplete(MediaPlayer mp);

		public void onBeginPlay(MediaPlayer mp, HashMap<String, String> info);// 开始播放

		public void onStateUpdate(MediaPlayer mp, HashMap<String, String> info);// 播放状态

	}

	/**
	 * 监听音乐列表网络请求
	 */
	public interface MusicServieNetworkRequest {
		public void onRequestStart();

		public void onRequestFinish(String result);

		public void onError(HttpException t, String strMsg);
	}

	
	/**
	 *  通知栏
	 */
	private static final int MUSIC_PAUSE = 2;
	private static final int MUSIC_PLAY = 1;
	private static final int MUSIC_STOP = 3;
	private static final int PROGRESS_CHANGE = 4;
	private static final String MUSIC_UPDATE = "com.app.update";
	private static final String MUSIC_CURRENT = "com.app.currentTime";
	private static final String MUSIC_DURATION = "com.app.duration";
	private static final String MUSIC_LIST = "com.app.list";

	@SuppressWarnings("deprecation")
	public synchronized void showNotifyView(HashMap<String, String> currentMusic) {
		final int NOTIFICATION_FLAG = MusicNotificationManager.NOTIFY_ID;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		   try {
			   Notification	notify = new Notification.Builder(this)
			    .setContentTitle("孕期伴侣").setContentText(currentMusic.get("music_name"))
			    		.setSmallIcon(R.drawable.icon).build();	
			   
				// Both the expanded and the small layouts get the same data and buttons.
				RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.preg_music_notify);
				notify.bigContentView = contentView;
				setNotifyData(contentView, currentMusic);

				RemoteViews contentView1 = new RemoteViews(this.getPackageName(), R.layout.preg_music_notify_small);
				notify.contentView = contentView1;
				setNotifyData(contentView1, currentMusic);

				notify.priority = Notification.PRIORITY_MAX;
				notify.flags |= Notification.FLAG_ONGOING_EVENT;
				notify.flags |= Notification.FLAG_AUTO_CANCEL;
				notify.flags |= Notification.FLAG_NO_CLEAR;
				mNotificationManager.notify(NOTIFICATION_FLAG, notify);
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	private void setNotifyData(RemoteViews contentView, HashMap<String, String> currentMusic) {
		// loadImageSync returns only after the cover image is loaded, so each notification update
		// waits for it.
		contentView.setImageViewBitmap(R.id.music_icon, ImageLoader.getInstance().loadImageSync(currentMusic.get("music_pic")));
		contentView.setTextViewText(R.id.music_title, currentMusic.get("music_name"));
		 // "duration" is in milliseconds and "play_duration" in seconds: "185000" and "185" both
		 // format 185 seconds. A non-numeric value throws, and showNotifyView catches it.
		 String duration = currentMusic.get("duration");
		 if(TextUtils.isEmpty(duration)){
			 duration = currentMusic.get("play_duration");
			 if(!TextUtils.isEmpty(duration)){
				 contentView.setTextViewText(R.id.music_time, Common.doGetTime2(Integer.parseInt(duration)));
			 }
		 }else{
			 if(!TextUtils.isEmpty(duration)){
				 contentView.setTextViewText(R.id.music_time, Common.doGetTime2(Integer.parseInt(duration) / 1000));
			 }
		 }
		String state = getState();
		Log.e(TAG, "------state---->" + state);
		// The button shows a pause icon while playing and a play icon otherwise.
		if("playing".equals(state)){
			contentView.setImageViewResource(R.id.music_start, R.drawable.music_pause_gray);
		}else{
			contentView.setImageViewResource(R.id.music_start, R.drawable.music_paly_gray);
		}
		Intent intent = new Intent(BROADCAST_CLOSE);
		// All four PendingIntents share request code 300 but differ by action, so they stay
		// distinct.
		final PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 300, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.music_cancel, closePendingIntent);

		Intent intent1 = new Intent(BROADCAST_NEXT);
		final PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this, 300, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.music_next, nextPendingIntent);

		Intent intent2 = new Intent(BROADCAST_PRE);
		final PendingIntent prePendingIntent = PendingIntent.getBroadcast(this, 300, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.music_pre, prePendingIntent);

		Intent intent3 = new Intent(BROADCAST_PLAY);
		final PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, 300, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.music_start, playPendingIntent);
		
	}
	@Override
	public void onStart(int type) {
		// Tells request listeners that a list fetch has begun.
		for (MusicServieNetworkRequest request : requestListener) {
			request.onRequestStart();
		}
	}

	@Override
	public void onException(HttpResponse result) {
		for (MusicServieNetworkRequest request : requestListener) {
			// Listeners get no exception object, only the response text.
			request.onError(null, result.result);
		}
	}

	@Override
	public void onSuccess(HttpResponse result) {
		setMusicData(result.result);
	
	}

	@Override
	public void onCacheLoad(HttpResponse result) {
	}
}
