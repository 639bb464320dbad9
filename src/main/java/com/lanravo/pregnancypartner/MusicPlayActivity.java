/*
 * Shows and controls the track held by a bound MusicService: name, cover image, blurred
 * background, details text, elapsed and total time, a progress bar and a download button. The
 * activity binds in onResume and unbinds in onPause; on each connect it registers a player
 * listener, asks the service to play currentId (from the launch intent, a list activity result, or
 * the service's own current track), and fills the views. Player and download callbacks post
 * Messages to mHandler, which updates views on the main thread, while seek, prepare and begin
 * callbacks set views directly. Control clicks call service methods, and the play mode lives in
 * the static loop_flag and is saved under "playMode". A broadcast receiver registered in onCreate
 * and removed in onDestroy starts or stops the cover animation and finishes the activity on the
 * close action.
 */
package com.lanravo.pregnancypartner;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.filedownload.DownloadListener;
import com.lanravo.services.MusicService;
import com.lanravo.utils.Blur;
import com.lanravo.utils.Common;
import com.lanravo.utils.Define;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Implements OnClickListener so one onClick switch serves the title buttons and every player
 * control.
 */
@SuppressLint("NewApi")
public class MusicPlayActivity extends BaseActivity implements
		View.OnClickListener {
	protected static final String TAG = "MusicPlayActivity";
	private static final int DOWNLOADING = 0;
	private static final int SUCCESS = 1;
	private static final int FAILURE = -1;

	private PreferenceUtil preferenceUtil;
	private SeekBar musicProgress;
	private ImageView iamgeMode, iamgePreview, iamgePlay, iamgeNext,
			iamgeMusicList;
	private TextView textMusicName, textHasPalyTime, textLastTime, textMsg;
	private ImageView iamgeMsg, imageDownload;
	private ImageView imagePic;//播放图片
	private int position = 0;// 音乐列表播放位置
	/**
	 * Set from each update map's "music_url", then overwritten in the download branch with the URL
	 * whose last segment is encoded.
	 */
	private String urlString;
	/**
	 * Play mode, public and static so it is shared across instances: 0 shows the sequential icon,
	 * 1 the random icon, 2 the single-track icon; loaded from "playMode" in init and cycled by the
	 * mode button.
	 */
	public static int loop_flag = 0;
	private boolean isLocalMusic = false;
	private LinearLayout llMsg;
	private RelativeLayout llContent, llPic;
	/**
	 * True while the details panel is shown in place of the picture panel.
	 */
	private boolean isShowMsg = false;
	/**
	 * Id passed to musicService.play on each connect; onPause clears it, so a resume with no new
	 * list result falls back to the service's current track.
	 */
	private String currentId;
	private ErrorPagerView error_page_ll;
	/**
	 * What codes for mHandler: view refresh, download started, download finished.
	 */
	public static final int ACT_UPATE_VIEW = 0x00;
	public static final int ACT_DOWN_STRART_VIEW = 0x01;
	public static final int ACT_DOWN_FINISH_VIEW = 0x02;
	/**
	 * Created with no explicit Looper while the activity is built on the main thread, so
	 * handleMessage runs there and service callbacks reach the views through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ACT_UPATE_VIEW:// 更新界面
				updateView((HashMap<String, String>) msg.obj);
				break;
			case ACT_DOWN_STRART_VIEW:
				// The downloaded icon is shown as soon as a download starts, so the button already
				// reflects the in-progress state.
				imageDownload.setImageResource(R.drawable.music_has_download);
				Toast.makeText(MusicPlayActivity.this, "开始下载...",
						Toast.LENGTH_SHORT).show();
				break;
			case ACT_DOWN_FINISH_VIEW:
				HashMap<String, String> hashMap = (HashMap<String, String>) msg.obj;
				Toast.makeText(
						MusicPlayActivity.this,
						hashMap.get("music_name") 
								+ "下载完成...", Toast.LENGTH_SHORT).show();
				imageDownload.setImageResource(R.drawable.music_has_download);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Set in onServiceConnected; click handlers and the receiver check it for null before use.
	 */
	private MusicService musicService;
	/**
	 * 音乐播放后台服务连接
	 */
	private ServiceConnection musicServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e(TAG, "----------onServiceDisconnected-----------");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e(TAG, "----------onServiceConnected-----------");
			// A null binder leaves nothing to control, so the activity closes.
			if (null == service) {
				finish();
				return;
			}
			musicService = ((MusicService.MusicBinder) service).getService();
			// Registered on every connect; onPause removes it again before unbinding.
			musicService.onMusicPlayerListener(musicPlayerListener);
			// With no id from the intent or a list result, the service's current track is kept.
			if (currentId == null&& musicService.getCurrentMusic()!=null) {
				currentId = musicService.getCurrentMusic().get("id");
			}
			musicService.play(currentId);
			// Cover and views are filled from the current track unless the service state is
			// "finish".
			if (!musicService.getState().equals("finish")) {
				showMusicImage(musicService.getCurrentMusic().get("music_pic_detail"));
				updateView(musicService.getCurrentMusic());
			}
			if(musicService.getState().equals("playing")){//正在播放
				startImageAnim();
			}
			 
			// Details are HTML rendered with Html.fromHtml; null or empty shows the placeholder
			// text.
			String detail = musicService.getCurrentMusic().get("detail");
			if (TextUtils.isEmpty(detail)) {
				textMsg.setText("暂无详情");
			} else {
				textMsg.setText(Html.fromHtml(detail));
			}
			checkMusicDown();
		}
	};

	/**
	 * 检查是否已经下载过了
	 */
	private void checkMusicDown() {
		// Either a "hasDown" key or a "down_state" of "downing" shows the downloaded icon; only
		// without both is the plain download icon shown.
		if(musicService.getCurrentMusic().containsKey("hasDown")){
			imageDownload.setImageResource(R.drawable.music_has_download);
		}else{
            if(musicService.getCurrentMusic().containsKey("down_state") && musicService.getCurrentMusic().get("down_state").equals("downing")){
            	imageDownload.setImageResource(R.drawable.music_has_download);
            }else{
            	imageDownload.setImageResource(R.drawable.music_download);
            }
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_play);
		// Both extras are read before views are built; "id" becomes the track requested on the
		// first bind.
		position = getIntent().getIntExtra("position", 0);
		currentId = getIntent().getStringExtra("id");
		initImageView();
		init();

		View view =titleViewPanl.findViewById(R.id.titleViewPanl);
		// 0x00000000 has alpha 0, making the title bar transparent over the blurred background.
		view.setBackgroundColor(0x00000000);
		// The same receiver is registered once per filter; the single unregisterReceiver in
		// onDestroy removes all of its registrations.
		IntentFilter intentClose = new IntentFilter();
		intentClose.addAction("com.lanravo.music.close");
		this.registerReceiver(notifyListener, intentClose);
		
		IntentFilter intentPlay = new IntentFilter();
		intentPlay.addAction("com.lanravo.music.play");
		this.registerReceiver(notifyListener, intentPlay);
		
		IntentFilter intentPre = new IntentFilter();
		intentPre.addAction("com.lanravo.music.next");
		this.registerReceiver(notifyListener, intentPre);

		IntentFilter intentNext = new IntentFilter();
		intentNext.addAction("com.lanravo.music.next");
		this.registerReceiver(notifyListener, intentNext);
	}

	private void init() {
		
		// The screen title depends on Tools.isStateOfPregnancy.
		if(Tools.isStateOfPregnancy(this)){
			TextView tv_title = (TextView) this.findViewById(R.id.textTitle);
			tv_title.setText("胎教音乐");
		}else{
			TextView tv_title = (TextView) this.findViewById(R.id.textTitle);
			tv_title.setText("早教音乐");
		}
		
		this.findViewById(R.id.btnLeft).setOnClickListener(this);
		this.findViewById(R.id.btnRight).setOnClickListener(this);
		((TextView) this.findViewById(R.id.btnRight)).setText("最近播放");

		llContent = (RelativeLayout) this.findViewById(R.id.llContent);
		error_page_ll = (ErrorPagerView) findViewById(R.id.error_page_ll);
		error_page_ll.setOnButtonClickListener(mOnButtonClickListener);
		llPic = (RelativeLayout) this.findViewById(R.id.llPic);
		llMsg = (LinearLayout) this.findViewById(R.id.llMsg);

		imagePic = (ImageView) this.findViewById(R.id.bang_iv);
		textMusicName = (TextView) this.findViewById(R.id.textName);
		textMsg = (TextView) this.findViewById(R.id.textMsg);
		// 可滚动
		textMsg.setMovementMethod(ScrollingMovementMethod.getInstance());

		textHasPalyTime = (TextView) this.findViewById(R.id.textHasPalyTime);
		textLastTime = (TextView) this.findViewById(R.id.textLastTime);

		musicProgress = (SeekBar) findViewById(R.id.musicProgress);
		iamgeMode = (ImageView) this.findViewById(R.id.iamgeMode);
		iamgePreview = (ImageView) this.findViewById(R.id.iamgePreview);
		iamgePlay = (ImageView) this.findViewById(R.id.iamgePlay);
		iamgeNext = (ImageView) this.findViewById(R.id.iamgeNext);
		imageDownload = (ImageView) this.findViewById(R.id.imageDownload);
		iamgeMusicList = (ImageView) this.findViewById(R.id.iamgeMusicList);
		iamgeMsg = (ImageView) this.findViewById(R.id.iamgeMsg);

		iamgeMsg.setOnClickListener(this);
		iamgeMode.setOnClickListener(this);
		iamgePreview.setOnClickListener(this);
		iamgePlay.setOnClickListener(this);
		iamgeNext.setOnClickListener(this);
		imageDownload.setOnClickListener(this);
		iamgeMusicList.setOnClickListener(this);

		preferenceUtil = PreferenceUtil.getInstance(this);
		musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// Default 0 when unsaved; a value outside 0 to 2 leaves the icon set by the layout.
		int pm = preferenceUtil.getInt("playMode", 0);
		loop_flag = pm;
		switch (pm) {
		case 0:
			iamgeMode.setImageResource(R.drawable.music_mode_next);
			break;
		case 1:
			iamgeMode.setImageResource(R.drawable.music_mode_random);
			break;
		case 2:
			iamgeMode.setImageResource(R.drawable.music_mode_one);
			break;
		}
	}

	/**
	 * Seeks only on user drags: setProgress calls from updateView arrive with fromUser false and
	 * are ignored.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int mProgress;

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (!fromUser) {
				return;
			}
			if (musicService != null && !"finish".equals(musicService.getState())) {
				// Maps bar progress to milliseconds, e.g. duration 200000, progress 25, max 100
				// gives 200000 * 25 / 100 = 50000.
				mProgress = musicService.getMp().getDuration() * progress / seekBar.getMax();
				musicService.seek(mProgress);
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	/**
	 * 更新界面
	 */
	private void updateView(HashMap<String, String> hashMap) {
		// A null map leaves every view unchanged.
		if (hashMap != null) {
			// The id and URL are taken from every update. The download button reads the URL of
			// the service's current track itself, the track it downloads.
			currentId = hashMap.get("id");
			urlString = hashMap.get("music_url");
			textMusicName.setText(TextUtils.isEmpty(hashMap.get("music_name"))?"未知":hashMap.get("music_name"));

			String state = hashMap.get("state");
			if ("playing".equals(state)) {
				iamgePlay.setImageResource(R.drawable.music_pause);
			} else {
				iamgePlay.setImageResource(R.drawable.music_paly);
			}
			// Progress and times are set only when both keys exist and the service is not in
			// "finish"; only the duration is checked for digits.
			if (hashMap.containsKey("duration") && hashMap.containsKey("position") && !"finish".equals(musicService.getState())) {
				if (TextUtils.isDigitsOnly(hashMap.get("duration"))) {
					String duration = hashMap.get("duration");
					String position = hashMap.get("position");
					// Percentage of the track played, e.g. position 30000 and duration 120000 give
					// 30000 * 100 / 120000 = 25; the times are then passed in whole seconds, 120
					// and 30.
					int musProgress = Integer.parseInt(position) * 100 / Integer.parseInt(duration);
					musicProgress.setProgress(musProgress);
					textLastTime.setText(Common.doGetTime2(Integer.parseInt(duration) / 1000));
					textHasPalyTime.setText(Common.doGetTime2(Integer.parseInt(position) / 1000));
				}
			}
		}
	}

	/**
	 * 显示音乐图片
	 * @param url
	 */
	private void showMusicImage(String url) {
		// Displays the cover through CircleBitmapDisplayer, cached in memory and on disc.
		DisplayImageOptions ioptions = new DisplayImageOptions.Builder().displayer(new CircleBitmapDisplayer())
				.cacheInMemory(true).cacheOnDisc(true).build();
				imageLoader.displayImage(url,imagePic,ioptions,new ImageLoadingListener(){
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
					@Override
					public void onLoadingComplete(String arg0, View arg1, final Bitmap bitmap) {
						// The background changes only after a load completes; a failed or
						// cancelled load keeps the previous background.
						setBackgroundBlur(bitmap);
					}
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						
					}
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						
					}});
	}
    /**
     * Acts only while the state is "playing"; clearing first restarts the image_tip animation from
     * its start, and the linear interpolator keeps its speed constant.
     */
    private void startImageAnim(){
		if("playing".equals(musicService.getState())){
			imagePic.clearAnimation();
			Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.image_tip);  
	        LinearInterpolator lin = new LinearInterpolator();  
			operatingAnim.setInterpolator(lin);  
	        if (operatingAnim != null) {  
				imagePic.startAnimation(operatingAnim);
	        }
		}
	}
	/**
	 * 高斯模糊
	 * @param bitmap
	 */
	private void setBackgroundBlur(Bitmap bitmap){
		if(bitmap!=null){
			// The loaded bitmap is passed to Blur.fastblur with 50, and the result is placed in
			// img_bg.
			Bitmap bt = Blur.fastblur(this, bitmap, 50);
			ImageView imgv = (ImageView) findViewById(R.id.img_bg);
			imgv.setImageBitmap(bt);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "-----------onResume------------");
		// Flags 0 omit BIND_AUTO_CREATE, so the connection arrives only if the service already
		// exists.
		bindService(new Intent(this, MusicService.class), musicServiceConnection, 0);
	}

	@Override
	protected void onPause() {
		Log.e(TAG, "-----------onPause------------");
		super.onPause();
		imagePic.clearAnimation();
		if (musicService != null) {
			musicService.removeMusicPlayerListener(musicPlayerListener);
			musicService.removeDownloadMusicListener(downloadListener);
		}
		if (musicServiceConnection != null) {
			currentId=null;
			unbindService(musicServiceConnection);
		}
	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "-----------onDestroy------------");
		super.onDestroy();
		unregisterReceiver(notifyListener);
	}
	/**
	 * A play action while paused stops the animation; any other action with a bound service
	 * restarts it if playing; the close action also finishes the activity.
	 */
	private BroadcastReceiver notifyListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(musicService != null && "pause".equals(musicService.getState())&&"com.lanravo.music.play".equals(action)){
				imagePic.clearAnimation();
			}else if(musicService != null){
				startImageAnim();
			}
			if ("com.lanravo.music.close".equals(action)) {
				finish();
			}
		}
	};
	private MusicService.MusicPlayerListener musicPlayerListener = new MusicService.MusicPlayerListener() {

		@Override
		public void onStateUpdate(MediaPlayer mp, HashMap<String, String> musicInfo) {
			// msg.obj is the service's map itself, so the keys put below travel with the message.
			Message msg = mHandler.obtainMessage();
			msg.what = ACT_UPATE_VIEW;
			msg.obj = musicInfo;

			// Duration and position are added only while the player is actually playing, which is
			// when updateView can draw progress.
			if ("playing".equals(musicService.getState()) && mp.isPlaying()) {
				musicInfo.put("duration", mp.getDuration() + "");
				musicInfo.put("position", mp.getCurrentPosition() + "");
			}
			mHandler.sendMessage(msg);

		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			int position = mp.getCurrentPosition();
			textHasPalyTime.setText(Common.doGetTime2(position / 1000));
			// Writing the position back into the current track map keeps the next update
			// consistent with the seek.
			musicService.getCurrentMusic().put("position", "" + position);
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			try{
				// Exceptions from getDuration or the animation are caught and printed so
				// preparation is not interrupted.
				textLastTime.setText(Common.doGetTime2(mp.getDuration() / 1000));
				startImageAnim();
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			return false;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {

		}

		@Override
		public void onBeginPlay(MediaPlayer mp,HashMap<String, String> hashMap) {
			// A new track loads its cover and stops the animation; it restarts from onPrepared.
			showMusicImage(hashMap.get("music_pic_detail"));
		
			imagePic.clearAnimation();
			String detail = hashMap.get("detail");
			if (TextUtils.isEmpty(detail)) {
				textMsg.setText("暂无详情");
			} else {
				textMsg.setText(Html.fromHtml(detail));
			}
			checkMusicDown();
		}
	};

	/**
	 * Registered only when a download is started from this screen; onPause removes it.
	 */
	private DownloadListener downloadListener = new DownloadListener() {
		public void onDownloadStart(HashMap<String, String> hashMap) {
			Log.e("MusicPlayActivity", "----------onDownloadStart------" + hashMap.get("id"));
			Message msg = mHandler.obtainMessage();
			msg.obj=hashMap;
			msg.what = ACT_DOWN_STRART_VIEW;
			mHandler.sendMessage(msg);
		};

		public void onDownloadSize(HashMap<String, String> hashMap, int size, String fielPath) {
		};

		public void onDownloadFinish(HashMap<String, String> hashMap) {
			Log.e("MusicPlayActivity", "----------onDownloadFinish------" + hashMap.get("id"));
			Message msg = mHandler.obtainMessage();
			msg.obj=hashMap;
			msg.what = ACT_DOWN_FINISH_VIEW;
			mHandler.sendMessage(msg);
		};
	};
 
	ErrorPagerView.OnButtonClickListener mOnButtonClickListener = new ErrorPagerView.OnButtonClickListener() {
		public void onButtonClickListener() {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			onBackPressed();
			break;
		case R.id.btnRight:
			Intent intent = new Intent(getApplicationContext(),MusicLastestPlayListActivity.class);
			// Both list screens use request code 2000, which onActivityResult reads for the chosen
			// id.
			startActivityForResult(intent, 2000);
			break;
		case R.id.iamgePreview:
			if (musicService != null) {
				// The previous button passes false and the next button passes true to playNext.
				musicService.playNext(false);
			}
			break;
		case R.id.iamgePlay:
			if (musicService != null) {
				musicService.pause();
				// The state is read after pause() to choose between stopping and restarting the
				// animation, so one button serves as play and pause.
				if("pause".equals(musicService.getState())){
					imagePic.clearAnimation();
				}else{
					startImageAnim();
				}
			}
			break;
		case R.id.iamgeNext:
			if (musicService != null) {
				musicService.playNext(true);
			}
			break;
		case R.id.iamgeMode:
			// Cycles 0 to 2, 2 to 1, 1 to 0, i.e. sequential, single, random, then back.
			switch (loop_flag) {
			case 0:
				loop_flag = 2;
				iamgeMode.setImageResource(R.drawable.music_mode_one);
				Toast.makeText(this, "单曲播放", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				loop_flag = 0;
				iamgeMode.setImageResource(R.drawable.music_mode_next);
				 Toast.makeText(this, "顺序播放", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				loop_flag = 1;
				iamgeMode.setImageResource(R.drawable.music_mode_random);
				 Toast.makeText(this, "随机播放", Toast.LENGTH_SHORT).show();
				break;
			}
			// Saved after every change, so init restores the mode on the next launch.
			preferenceUtil.saveInt("playMode", loop_flag);
			break;
		case R.id.imageDownload:
			Log.e(TAG, "-----begin down-----");
			if (musicService == null) {
				break;
			}
			//判断是否已经下载过 如果已经下载过了则提示 
			 if("downing".equals(musicService.getCurrentMusic().get("down_state"))){
				Toast.makeText(this, "正在下载中...", Toast.LENGTH_SHORT).show();
			 }else if("downed".equals(musicService.getCurrentMusic().get("down_state")) || musicService.getCurrentMusic().containsKey("hasDown")){
				 Toast.makeText(this, "已经下载完成", Toast.LENGTH_SHORT).show();
			 } else {
			// Only the last path segment of the current track's URL is URL-encoded. For example,
			// ".../a b.mp3" becomes ".../a%20b.mp3". The download reads it as "down_url".
			urlString = musicService.getCurrentMusic().get("music_url");
			String url = urlString.substring(urlString.lastIndexOf('/') + 1);
			try {
				// URLEncoder uses form encoding, which turns spaces into "+", so they are replaced
				// with "%20".
				url = URLEncoder.encode(url, "UTF-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			urlString = urlString.substring(0, (urlString.lastIndexOf("/")+1)) + url;
			/* 判定SDCard是否存在 */
			if (!android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				toast(R.string.insert_sd_card);
				return;
			} else {
				File dirFile = new File(Environment.getExternalStorageDirectory() + Define.music_path);// 下载音乐存储路径
				// The listener is registered before downMusic so the start callback reaches
				// mHandler.
				musicService.onDownloadMusicListener(downloadListener);
				musicService.getCurrentMusic().put("down_url", urlString);
				musicService.downMusic(musicService.getCurrentMusic(), dirFile);
				
				// An analytics event is sent whose event id and key depend on the pregnancy state.
				if (Tools.isStateOfPregnancy(this)) {
					String kkey = "DownTJMP3";//下载胎教音乐
					String fflag = "YQ10043";
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put(kkey, "1");
					MobclickAgent.onEvent(MusicPlayActivity.this, fflag,hashMap);
				} else {
					String kkey = "DownZJMP3";//下载早教音乐
					String fflag = "YQ10047";
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put(kkey, "1");
					MobclickAgent.onEvent(MusicPlayActivity.this, fflag,hashMap);
				}
			}
			 }
			break;
		case R.id.iamgeMusicList:
			Intent mIntent = new Intent(getApplicationContext(),MusicPlayListActivity.class);
			startActivityForResult(mIntent, 2000);
			break;
		case R.id.iamgeMsg:
			// Switches between the details panel and the picture panel, swapping the button icon
			// to match.
			if (isShowMsg) {
				isShowMsg = false;
				llMsg.setVisibility(View.GONE);
				llPic.setVisibility(View.VISIBLE);
				iamgeMsg.setImageResource(R.drawable.music_msg);
			} else {
				isShowMsg = true;
				llMsg.setVisibility(View.VISIBLE);
				llPic.setVisibility(View.GONE);
				iamgeMsg.setImageResource(R.drawable.music_msg_sel);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 2000) {
			// A null intent, e.g. when the list is closed without a result, keeps the current id.
			if (intent != null) {
				currentId = intent.getStringExtra("id");
			}
		}
	}


}
