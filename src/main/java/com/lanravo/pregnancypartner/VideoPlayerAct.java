/*
 * Plays one video full-screen in a SurfaceView, optionally preceded by a run of picture or video
 * ads, with tap and drag controls, a volume bar and a favorite toggle. onCreate either plays an id
 * that is itself an http URL after a 500 ms delay, or posts a detail request whose reply onSuccess
 * parses into videoMode before calling playAdv. playAdv and playAdvItem walk videoMode.ad, using
 * mHandler message 4 as a one-second countdown tick for picture ads, and switch path to the main
 * link once the list is used up. play() resets the single MediaPlayer and prepares it
 * asynchronously, and MediaPlayerListener starts or seeks it once it is prepared. A Timer feeds
 * updateBarHandler to refresh the progress bar, and flags such as isPlayingAD, isFinish, pause,
 * isExist and position are shared by all these callbacks.
 */
package com.lanravo.pregnancypartner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanravo.entity.AdvertisementInfo;
import com.lanravo.gson.VideoPlayerMode;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.preg.view.MySeekBar;
import com.lanravo.utils.Common;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Receives HTTP results for detail and favorite requests, the retry button of the error page, and
 * raw touches on the video surface.
 */
public class VideoPlayerAct extends Activity implements HttpCacheListener,
		ErrorPagerView.OnButtonClickListener , View.OnTouchListener{

	/**
	 * Idle time in ms before message 1 hides the controller panel; hiddenControlDelay restarts
	 * this wait after every interaction.
	 */
	private static final int DELAY_TIME = 5 * 1000;
	/**
	 * Request type codes passed to HttpCacheUtil and read back from HttpResponse.type to route
	 * onSuccess and onException.
	 */
	private static final int TYPE_VIDEO_DETAIL = 1;
	/**
	 * Its value 2 is also mHandler's "hide favorite overlay" code, so
	 * removeMessages(TYPE_VIDEO_ADD_FAV) cancels a pending hide of fav_ll.
	 */
	private static final int TYPE_VIDEO_ADD_FAV = 2;
	private static final int TYPE_VIDEO_CANCEL_FAV = 3;
	private static final String TAG = "VideoPlayerAct";
	/**
	 * Playback offset in ms to resume from: saved in onPause, taken from the seek bar when
	 * playback has finished, and reset to 0 by completion and by prev/next.
	 */
	private int position = 0;
	/**
	 * True while this code has paused the player; it lets seeks act on a paused player and lets
	 * continueMedia resume it.
	 */
	private boolean pause;
	/**
	 * Set by onPrepared so that the next progress tick applies the new duration to the bar and the
	 * total-time label exactly once.
	 */
	private boolean filechanged = false;
	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	/**
	 * Range of STREAM_MUSIC; the volume bar runs from 0 to maxVolume and is divided by maxVolume
	 * to get the player's 0..1 volume.
	 */
	private int maxVolume, curVolume;
	@ViewInject(R.id.back_bt)
	private LinearLayout back_bt;
	@ViewInject(R.id.fav_bt)
	private LinearLayout fav_bt;
	@ViewInject(R.id.fav_image)
	private ImageView fav_image;
	@ViewInject(R.id.fav_ll)
	private LinearLayout fav_ll;
	@ViewInject(R.id.fav_txt)
	private TextView fav_txt;
	@ViewInject(R.id.controller_bottom)
	private LinearLayout controller_bottom;
	@ViewInject(R.id.controller_top)
	private FrameLayout controller_top;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;	
	@ViewInject(R.id.surfaceView)
	private SurfaceView surfaceView;
	@ViewInject(R.id.adv_image)
	private ImageView adv_image;
	@ViewInject(R.id.adv_time)
	private TextView adv_time;
	@ViewInject(R.id.volume)
	private MySeekBar volume;
	@ViewInject(R.id.volume_img)
	private ImageView volume_img;
	@ViewInject(R.id.iamgePreview)
	private ImageView iamgePreview;
	@ViewInject(R.id.imagePlay)
	private ImageView imagePlay;
	@ViewInject(R.id.imageNext)
	private ImageView imageNext;
	@ViewInject(R.id.textHasPalyTime)
	private TextView textHasPalyTime;
	@ViewInject(R.id.textLastTime)
	private TextView textLastTime;
	@ViewInject(R.id.videoProgress)
	private SeekBar videoProgress;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.title_txt)
	private TextView title_txt;
	
	protected PreferenceUtil preferenceUtil; // SharePreference的工具类
	/**
	 * Endpoint path appended to the host for detail requests; it comes from the "videoUrl" extra
	 * or falls back to the default.
	 */
	private String videoUrl;
	/**
	 * path is the URL handed to setDataSource, either the current ad video or the main link; id is
	 * a video id or a direct http URL.
	 */
	private String path, id;
	private String title;
	private boolean isComeFromList;
	/**
	 * Guards pause, prev and next against re-entry; onSuccess clears it when a reply arrives.
	 */
	private boolean isClicking = false;
	/**
	 * While true, progress ticks are skipped and the info, error and seek-complete callbacks
	 * return early; set by animations, resetState and onDestroy, cleared by play().
	 */
	private boolean isExist = false;
	private boolean isRunAnimation = false;
	/**
	 * Tracks whether the panel is shown, so show and hide only animate on a real change.
	 */
	private boolean isShowControllerPanel = true;
	protected ImageLoader imageLoader ;
	protected DisplayImageOptions options;
	private VideoPlayerMode videoMode;
	private HttpResponse excptionResponse;
	private int windowHeight = 0;
	private int windowWidth = 0;
	/**
	 * Drag distance in px (20dp) a scroll must cover before it locks to horizontal seeking or
	 * vertical.
	 */
	private int destance = 0;
	private boolean isStateOfPregnancy = false;
	/**
	 * True when nothing is playing or playback has completed; the timer only posts ticks while it
	 * is false, and the play button restarts instead of toggling pause.
	 */
	private boolean isFinish = true;
	/**
	 * adv_index points into videoMode.ad; adv_tcount is the picture-ad countdown in seconds, with
	 * -1 meaning no countdown is running.
	 */
	private int adv_index = 0;
	private int adv_tcount = -1;
	private boolean isPlayingAD = false;
	private boolean hasFile ;
	/**
	 * Duration in ms from onPrepared; it stays 0 until the current source has been prepared.
	 */
	private int video_duratin = 0;
	/**
	 * Set on each successful prepare and cleared by onCompletion, so one ad completion advances
	 * adv_index only once.
	 */
	private boolean playState = false;
	/**
	 * True during a horizontal drag on the surface, so timer ticks do not overwrite the position
	 * being dragged to.
	 */
	private boolean isScrollController = false;
	
    Timer timer = new Timer();  
    /**
     * Runs on the Timer thread, so it only posts to updateBarHandler, which touches the views on
     * the main thread.
     */
    TimerTask task = new TimerTask() {          
        @Override  
        public void run() {  
        	if(!isFinish){
        		updateBarHandler.sendEmptyMessage(0);  
        	}
        }  
    };  
	private boolean volumeBarVisible;

	/**
	 * Message codes: 1 hides the panel, 2 hides the favorite overlay, 3 does nothing, 4 is a
	 * picture-ad countdown tick, 5 plays a direct URL.
	 */
	private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				hiddenControllerPanel();
				break;
			case 2:
				fav_ll.setVisibility(View.GONE);
				break;
			case 3:
				break;
			case 4:
				// Drops any other pending tick so only one countdown chain is running.
				removeMessages(4);
				// Example with ad time 3: after the image loads, ticks show 2, 1, 0; the next tick
				// takes adv_tcount to -1, shows 0 and bumps adv_index, and the tick after that
				// makes playAdvItem start the next ad or the main video.
				int adv_flag = playAdvItem();
				if(adv_flag == 0){
					adv_tcount--;
					if(adv_tcount <0 ){
						adv_time.setText("0");
						adv_index++;
					}else if(adv_tcount > 99){
						adv_time.setText("99");
					}else{
						adv_time.setText(adv_tcount+"");
					}
					sendEmptyMessageDelayed(4, 1000);
				}else if(adv_flag == -1){
					adv_time.setText("0");
					adv_time.setVisibility(View.GONE);
					adv_image.setVisibility(View.GONE);
				}
				break;
			case 5:
				playMedia();
				break;
			default:
				break;
			}
        }
	};

	Handler updateBarHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isExist && !isScrollController) {//拖动时暂不更新进度
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					int currentposition = mediaPlayer.getCurrentPosition();
					// 总时间在onPrepared后才能拿到
					if (filechanged) {
						// Progress is in ms, so the bar's max is the duration minus one.
						videoProgress.setMax(video_duratin - 1);
						textLastTime.setText(Common.doGetTime2( video_duratin/ 1000));
						filechanged = false;
					}
					if (isPlayingAD) {
						adv_time.setVisibility(View.VISIBLE);
						// During an ad the label shows the whole seconds left, e.g. duration 15000
						// and position 4200 give 10800 / 1000 = 10.
						adv_time.setText(( video_duratin- currentposition) / 1000 + "");
					} else {
						adv_time.setVisibility(View.GONE);
						videoProgress.setProgress(currentposition);
						textHasPalyTime.setText(Common.doGetTime2( currentposition/ 1000));
					}
				}
			}
		}
	};

	/**
	 * Sets only the player's own left and right volume, e.g. progress 5 of max 15 gives about
	 * 0.333 on both channels, and swaps the muted icon at 0.
	 */
	private SeekBar.OnSeekBarChangeListener volumeSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (progress == 0) {
				volume_img.setImageResource(R.drawable.video_volume_close);
			} else {
				volume_img.setImageResource(R.drawable.video_volume);
			}
			mediaPlayer.setVolume(
					Float.parseFloat(progress + "") / maxVolume,
					Float.parseFloat(progress + "") / maxVolume);
		}
	};

	/**
	 * Listener for the video progress bar; values are ms offsets into the current source.
	 */
	private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
		int startPosition;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (isClicking) {
				return;
			}
			// Updates the elapsed label live while the thumb moves; the actual seek waits for
			// release.
			textHasPalyTime.setText(Common.doGetTime2( progress / 1000));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			startPosition = seekBar.getProgress();
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (isClicking) { //切换视频的时候，
				return;
			}
			// Seeks only a playing or paused player; in any other state the chosen value is just
			// kept in position below.
			if (mediaPlayer.isPlaying()||pause ) {
				mediaPlayer.seekTo(seekBar.getProgress());
			}
			// After playback has finished, the dragged spot becomes the start point for the next
			// press of play.
			if (isFinish) {
				position = seekBar.getProgress();
			}
			textHasPalyTime.setText(Common.doGetTime2( seekBar.getProgress()/ 1000));
		}

	};
	
	private boolean systempause = false;

	/**
	 * While the panel animates, isExist is true, which pauses progress updates and makes the media
	 * callbacks return early.
	 */
	private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
			isRunAnimation = true;
			isExist = true;
		}

		public void onAnimationEnd(Animation animation) {
			isRunAnimation = false;
			isExist = false;
		};

		public void onAnimationRepeat(Animation animation) {
		};
	};

	/**
	 * Acquired anew in each onResume and released in onPause.
	 */
	private PowerManager.WakeLock wakeLock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		preferenceUtil = PreferenceUtil.getInstance(this);
		String themeStyle = preferenceUtil.getString("themeStyle",
				"preg");
		// The theme must be applied before setContentView to take effect.
		if ("preg".equals(themeStyle)) {
			this.setTheme(R.style.MyThemeDefault);
		} else {
			setTheme(R.style.MyThemeRed);
		}
		setContentView(R.layout.preg_video_player);
		if(this.getIntent()!=null){
			id = getIntent().getStringExtra("id");
			title = getIntent().getStringExtra("title") ;
			String url = getIntent().getStringExtra("videoUrl");
			// With no "videoUrl" extra the default detail endpoint is used.
			if (TextUtils.isEmpty(url))
				videoUrl = "/preg/video/detail";
			else
				videoUrl = url;
		}
		// Fills the @ViewInject fields and binds @OnClick; no view field may be used before this
		// call.
		ViewUtils.inject(this);
		isStateOfPregnancy =  Tools.isStateOfPregnancy(this);
		if(!TextUtils.isEmpty(title))
			title_txt.setText(title);
		
		//初始化控制widget 的高宽，用于手指滑动
		windowHeight = getResources().getDisplayMetrics().heightPixels / 2;
		// Half the screen width is the drag span for a full-length seek in onScroll.
		windowWidth = getResources().getDisplayMetrics().widthPixels / 2;
		destance = (int) Tools.dip2px2(this, 20);
		
		// One player serves the whole activity; play() resets it for each new source and onDestroy
		// releases it.
		mediaPlayer = new MediaPlayer();
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new SurfaceCallback());
		
		gestureDetector = new GestureDetector(this,
				mGestureListener);
		surfaceView.setOnTouchListener(this);
		volume.setOnSeekBarChangeListener(volumeSeekBarListener);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The volume bar shares its range with the music stream and starts at its current level.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volume.setMax(maxVolume);
		volume.setProgress(curVolume);
		videoProgress.setOnSeekBarChangeListener(new SeekBarListener());
		error_page_ll.setOnButtonClickListener(this);
		// An id that starts with http is played directly after 500 ms via message 5, with no
		// detail request, so favorites are hidden further below.
		if (id != null && id.startsWith("http")) {
			path = id;
			mHandler.sendEmptyMessageDelayed(5, 500);
		} else {
			requesetVideo();
		}
		
	    // Placeholders used while picture ads load, when their URL is empty, or when loading
	    // fails.
	    options = new DisplayImageOptions.Builder()
		   .showImageForEmptyUri(R.drawable.default_pic) //让一般状态的图片和加载前的图片一样
		   .showImageOnFail(R.drawable.default_pic)
		   .showImageOnLoading(R.drawable.default_pic) //让加载状态的图片和加载前的图片一样
		   .cacheInMemory(true)
		   .cacheOnDisk(true)
		   .build();
	    imageLoader = ImageLoader.getInstance();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Only shows a toast when connectivity drops; unregistered in onDestroy.
		registerReceiver(videoNetWorkListener, mIntentFilter);
		
		// Ticks start after 500 ms and repeat every 1 ms, but the task posts a message only while
		// isFinish is false.
		timer.scheduleAtFixedRate(task, 500, 1);
		if(id != null && id.startsWith("http")){
			fav_bt.setVisibility(View.GONE);
		}
		
	}

    /**
     * Asks the surface to lay itself out again whenever the content view changes.
     */
    public void onContentChanged() {
    	super.onContentChanged();
    	Log.e(TAG, "---------onContentChanged---------");
    	if (surfaceView != null) {
    		surfaceView.requestLayout();
        }
    }
    
	/**
	 * isExist is set before the player is released so late callbacks return early; the player
	 * field is null afterwards.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(videoNetWorkListener);
		stopMedia();
		timer.cancel();
		isExist = true;
		mHandler.removeMessages(1);
		mHandler.removeMessages(2);
		mHandler.removeMessages(3);
		mHandler.removeMessages(4);
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
		super.onDestroy();
	}

	/**
	 * The result reaches onSuccess or onException as TYPE_VIDEO_DETAIL and replaces videoMode
	 * there.
	 */
	private void requesetVideo() {
		Map<String, String> params = new HashMap<String, String>();
		// The sport endpoint takes the id under a different parameter name from the others.
		if (videoUrl.equals("/smartscale-sport/getVideoDetail"))
			params.put("video_id", id); //运动用这个
		else
			params.put("id", id);
		HttpCacheUtil.getInstance().doPost(TYPE_VIDEO_DETAIL,
				"http://open.example" + videoUrl, params, this);
	}
	
	/**
	 * The type code sent depends on the pregnancy state; on success onSuccess sets isfav to "1"
	 * and shows the overlay.
	 */
	private void addFavorite(){
		mHandler.removeMessages(TYPE_VIDEO_ADD_FAV);
		fav_ll.setVisibility(View.GONE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		if (isStateOfPregnancy) {
			params.put("type", "16");
		}else{
			params.put("type", "17");
		}
		HttpCacheUtil.getInstance().doPost(TYPE_VIDEO_ADD_FAV,
				"http://open.example/preg/favorite/addfavorite", params, this);
	}
	
	/**
	 * Sends the same parameters as addFavorite to the cancel endpoint; on success isfav becomes
	 * "0".
	 */
	private void cancelFavorit(){
		mHandler.removeMessages(TYPE_VIDEO_ADD_FAV);
		fav_ll.setVisibility(View.GONE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		if (isStateOfPregnancy) {
			params.put("type", "16");
		}else{
			params.put("type", "17");
		}
		HttpCacheUtil.getInstance().doPost(TYPE_VIDEO_CANCEL_FAV,
				"http://open.example/preg/favorite/cancelfavorite", params, this);
	}
	

	/**
	 * Shows the panel again, restarts the ad tick if an ad was playing, and acquires a fresh wake
	 * lock that keeps the screen on while visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(!isShowControllerPanel ){
			showControllerPanel();
		}
		if (isPlayingAD) {
			mHandler.sendEmptyMessageDelayed(4, 1000);
		}
		systempause = false;
		int levelAndFlags = PowerManager.SCREEN_DIM_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP;
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(levelAndFlags, "SimpleTimer");
		wakeLock.acquire();
	}

	/**
	 * Saves the position and pauses so playback can resume from it; systempause makes a
	 * surfaceChanged that arrives while paused only clear the flag.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(wakeLock!=null){
			wakeLock.release();
		}
		Log.e(TAG, "---------onPause---------");
		systempause = true;
		if (mediaPlayer.isPlaying()) {
			position = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
			pause = true;
		}
	}

	/**
	 * Bound by ViewUtils.inject to the listed ids; every control resets the panel's auto-hide
	 * timer.
	 */
	@OnClick({ R.id.back_bt, R.id.fav_bt, R.id.volume_img, R.id.adv_image,
			R.id.iamgePreview, R.id.imagePlay, R.id.imageNext })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_bt:
			stopMedia();
			finish();
			break;
		case R.id.fav_bt:
			hiddenControlDelay();
			if(isClicking){
				break;
			}
			// isfav "0" adds, "1" cancels; without videoMode or with any other value the tap does
			// nothing.
			if(videoMode != null && "0".equals(videoMode.list.isfav)){
				addFavorite();
			}else if(videoMode != null && "1".equals(videoMode.list.isfav)){
				cancelFavorit();
			}
			break;
		case R.id.volume_img:
			hiddenControlDelay();
			// Mutes by moving the bar to 0, which makes the volume listener set the player volume
			// to 0; tapping while muted leaves it muted.
			if (volume.getProgress() != 0) {
				volume.setProgress(0);
			} 
			break;
		case R.id.iamgePreview:
			hiddenControlDelay();
			playLastMedia();
			break;
		case R.id.imagePlay:
			hiddenControlDelay();
			// After completion or before the first start, play restarts from the saved position
			// when there is one, otherwise from 0; during playback the button toggles pause.
			if (isFinish) {
				if (position > 0 && !TextUtils.isEmpty(path)) {
					play(position);
				} else {
					play(0);
				}
			} else {
				pauseMedia();
			}
			break;
		case R.id.imageNext:
			hiddenControlDelay();
			playNextMedia();
			break;
		case R.id.adv_image:
			// Stops the countdown and opens the current ad's target; any exception, e.g. no
			// videoMode or an index past the list, is caught and ignored.
			try{
			
			AdvertisementInfo advertisementInfo = videoMode.ad.get(adv_index);
			mHandler.removeMessages(4);
			Bundle bundle = new Bundle();
			bundle.putString("typeId", advertisementInfo.typeid);
			bundle.putString("typeValue", advertisementInfo.typevalue);
			Common.JumpFromAD(this, bundle);
			}catch (Exception e) {
				
			}
			break;
		default:
			break;
		}

	}

	private void showControllerPanelNoAnim() {
		controller_bottom.setVisibility(View.VISIBLE);
		controller_top.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Does nothing while an animation runs, while the panel is already shown, or during an ad.
	 */
	private void showControllerPanel() {
		if (isRunAnimation || isShowControllerPanel || isPlayingAD) {
			return;
		}
		showControllerPanelNoAnim();
		isShowControllerPanel = true;
		controller_bottom.clearAnimation();
		Animation a = AnimationUtils.loadAnimation(VideoPlayerAct.this,
				R.anim.video_controller_enter);
		a.setAnimationListener(mAnimationListener);
		controller_bottom.startAnimation(a);
		
		controller_top.clearAnimation() ;
		a = AnimationUtils
				.loadAnimation(VideoPlayerAct.this, R.anim.video_controller_top_enter);
		controller_top.startAnimation(a);
		
	}

	/**
	 * Restarts the 5-second countdown to hiding the panel.
	 */
	private void hiddenControlDelay() {
		mHandler.removeMessages(1);
		mHandler.sendEmptyMessageDelayed(1, DELAY_TIME);
	}

	/**
	 * Does nothing while an animation runs, while the panel is already hidden, or during an ad.
	 */
	private void hiddenControllerPanel() {
		if (isRunAnimation || !isShowControllerPanel || isPlayingAD) {
			return;
		}
		mHandler.removeMessages(1);
		isShowControllerPanel = false;
		controller_bottom.clearAnimation();
		Animation a = AnimationUtils.loadAnimation(VideoPlayerAct.this,
				R.anim.video_controller_exit);
		a.setAnimationListener(mAnimationListener);
		controller_bottom.startAnimation(a);
		
		controller_top.clearAnimation();
		a = AnimationUtils.loadAnimation(VideoPlayerAct.this,
				R.anim.video_controller_top_exit);
		controller_top.startAnimation(a);
		
	}

	/**
	 * Any value other than "0" or "1" leaves the icon as it is.
	 */
	private void setFavorite(String value){
		if("0".equals(value)){
			fav_image.setImageResource(R.drawable.preg_video_fav_bt);
		}else if("1".equals(value)){
			fav_image.setImageResource(R.drawable.preg_video_fav_bt_f);
		}
	}
	
	/**
	 * 暂停/播放视频
	 * 
	 */
	public void pauseMedia() {
		// isClicking is held for the whole toggle so prev, next and seek release ignore input
		// meanwhile.
		if (isClicking) {
			return;
		}
		isClicking = true;
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			pause = true;
		} else {
			continueMedia();
		}
		// The icon follows the pause flag: the play icon when paused, the pause icon while
		// playing.
		if (pause) {
			imagePlay.setImageResource(R.drawable.preg_video_play_bt);
		} else {
			imagePlay.setImageResource(R.drawable.preg_video_play_pause_bt);
		}
		isClicking = false;
	}

	/**
	 * 继续播放
	 */
	public void continueMedia() {
		// Resumes only a player this code paused; otherwise nothing happens.
		if (pause) {
			mediaPlayer.start();
			pause = false;
		}
	}

	/**
	 * 播放上一个
	 */
	public void playLastMedia() {
		if (isClicking) {
			return;
		}
		// Clears the ad state before the new detail arrives, so the new video runs its own ad list
		// from the start.
		resetState(); //重置各种flag
		if (videoMode != null && videoMode.otherVideo != null
				&& !TextUtils.isEmpty(videoMode.otherVideo.lastid)) {
			// The current video is paused, not stopped, while the detail of the previous one
			// loads; onSuccess then starts it.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				pause = true;
			}
			id = videoMode.otherVideo.lastid;
			position = 0;
			requesetVideo();
		}else{
			Toast.makeText(this, "没有上一个视频了", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 播放下一个
	 */
	public void playNextMedia() {
		if (isClicking) {
			return;
		}
		resetState(); //重置各种flag
		// Same flow as playLastMedia but uses nextid.
		if (videoMode != null && videoMode.otherVideo != null
				&& !TextUtils.isEmpty(videoMode.otherVideo.nextid)) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				pause = true;
			}
			id = videoMode.otherVideo.nextid;
			position = 0;
			requesetVideo();
		}else{
			Toast.makeText(this, "没有下一个视频了", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Needs videoMode; with no ads the main link plays at once, otherwise the first ad starts.
	 */
	private void playAdv(){
		if(videoMode.ad == null || videoMode.ad.size() == 0){
			playMedia();
		}else{
			playAdvItem();
		}
	}
	
	//返回 0：广告倒计时中，1：开始播放一条广告，-1：广告已播完，开始播放正片
	private int playAdvItem() {
		// Past the last ad: stops the tick, points path at the main link and plays it.
		if (adv_index >= videoMode.ad.size()) {
			mHandler.removeMessages(4);
			path = videoMode.list.link;
			isPlayingAD = false;
			playMedia();
			return -1;
		}
		// A countdown is still running for the current picture ad, e.g. adv_tcount 2 with time 3,
		// so the caller keeps ticking.
		if (adv_tcount <= videoMode.ad.get(adv_index).time
				&& adv_tcount != -1) {
			return 0;
		}
		if (adv_index >= videoMode.ad.size()) {
			mHandler.removeMessages(4);
			path = videoMode.list.link;
			isPlayingAD = false;
			playMedia();
			return -1;
		}

		mHandler.removeMessages(4);
		// preg_type 1 is shown as a picture with a countdown; any other value is played as a video
		// ad.
		if (videoMode.ad.get(adv_index).preg_type == 1) {
			playPictureAd();
		} else {
			playVideoAd();
		}
		return  1;
	}

	/**
	 * For video ads the pic field holds the video URL; an empty one is skipped by moving to the
	 * next ad.
	 */
	private void playVideoAd() {
		if(TextUtils.isEmpty(videoMode.ad.get(adv_index).pic)){
			adv_index ++;
			playAdvItem();
		}else{
			isPlayingAD = true;
			adv_image.setVisibility(View.GONE);
			path = videoMode.ad.get(adv_index).pic;
			// A saved position resumes the ad mid-way, e.g. after the surface came back.
			if(position>0){
				play(position);
			}else{
				playMedia();
			}
		}
	}

	/**
	 * The countdown starts only once the image has loaded; a failed load or an empty URL skips to
	 * the next ad.
	 */
	private void playPictureAd(){
		adv_image.setVisibility(View.VISIBLE);
		final AdvertisementInfo advinfo = videoMode.ad.get(adv_index);
		isPlayingAD = true;
		if(!TextUtils.isEmpty(advinfo.pic))
			imageLoader.displayImage(advinfo.pic, adv_image, options,new ImageLoadingListener (){
    			@Override
    			public void onLoadingCancelled(String arg0, View arg1) {
    			}
    			@Override
    			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
    				progress_ll.setVisibility(View.GONE);
    				// The countdown length in seconds comes from the ad's time field.
    				adv_tcount = videoMode.ad.get(adv_index).time;
    				adv_time.setVisibility(View.VISIBLE);
    				adv_time.setText(adv_tcount+"");
    				mHandler.sendEmptyMessageDelayed(4,1000);
    			}
    			@Override
    			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
    				//图片加载失败，跳到下一条广告
    				progress_ll.setVisibility(View.GONE);
    				adv_index++;
    				playAdvItem();
    			}
    			@Override
    			public void onLoadingStarted(String arg0, View arg1) {
    				progress_ll.setVisibility(View.VISIBLE);
        			adv_time.setText("0");
    			}
    		});
		else{
			adv_index++;
			playAdvItem();
		}
	}
	
	/**
	 * Only paths starting with http are played; anything else shows a toast and closes the screen.
	 */
	private void playMedia() {
		if (path.startsWith("http")) {
			play(0);
			curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		} else {
			Toast.makeText(this, "视频地址无效", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * 停止播放
	 */
	public void stopMedia() {
		// Acts only on a playing player and resets the bar and both time labels.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			videoProgress.setProgress(0);
			textHasPalyTime.setText("00:00:00");
			textLastTime.setText("00:00:00");
		}
	}

	private MediaPlayerListener mediaPlayerListener = new MediaPlayerListener();
	
	public void resetMedia() {
		pause = false;
		imagePlay.setImageResource(R.drawable.preg_video_play_bt);
	}

	/**
	 * Called before loading a previous or next video; isExist stays true so callbacks from the old
	 * source return early until play() clears it.
	 */
	public void resetState() {
		adv_index = 00;
		adv_tcount = -1;
		isPlayingAD = false;
		video_duratin = 0;
		isExist = true;
	}
	
	/**
	 * The parameter only decides whether the bars are cleared; onPrepared reads the field position
	 * to choose between seeking and starting.
	 */
	private void play(int position) {
		try {
			adv_image.setVisibility(View.GONE);
			adv_time.setVisibility(View.GONE);
			// Controls stay hidden during ads and come back for the main video.
			if(isPlayingAD){
				controller_top.setVisibility(View.GONE);
				controller_bottom.setVisibility(View.GONE);
			}else{
				controller_top.setVisibility(View.VISIBLE);
				controller_bottom.setVisibility(View.VISIBLE);
			}
			progress_ll.setVisibility(View.VISIBLE);
			isExist = false;
			if( position == 0){
				videoProgress.setProgress(0);
				videoProgress.setSecondaryProgress(0);
			}
			isFinish = false;
			// Playback starts in onPrepared, not here; listeners are set again on each call after
			// reset.
			if (mediaPlayer != null) { //在onPrepared里面开始播放
				mediaPlayer.reset();
				mediaPlayer.setDataSource(path);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(mediaPlayerListener);
				mediaPlayer.setOnCompletionListener(mediaPlayerListener);
				mediaPlayer.setOnInfoListener(mediaPlayerListener);
				mediaPlayer.setOnErrorListener(mediaPlayerListener);
				mediaPlayer.setOnBufferingUpdateListener(mediaPlayerListener);
				mediaPlayer.setOnSeekCompleteListener(mediaPlayerListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isFinish = true;
			error_page_ll.showNotNetWorkError("连接异常");
		}

	}

	/**
	 * Any request, detail or favorite, shows the loading spinner.
	 */
	@Override
	public void onStart(int type) {
		progress_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public void onException(HttpResponse result) {
		progress_ll.setVisibility(View.GONE);
		// Only a failed detail request shows the error page and is kept for the retry button;
		// favorite failures just toast.
		if(TYPE_VIDEO_DETAIL == result.type){
			error_page_ll.setVisibility(View.VISIBLE);
			error_page_ll.showNotNetWorkError("网络被偷走了!");
			excptionResponse = result;
		}else{
			Toast.makeText(this, "请求异常", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(final HttpResponse result) {
		
		// Unblocks pause, prev and next once any reply arrives.
		isClicking = false;
		
		progress_ll.setVisibility(View.GONE);
		if (result != null && result.result != null) {
			try {
				JSONObject json = new JSONObject(result.result);
				// ret "0" means success; otherwise the server's msg is toasted for favorite
				// requests only.
				if (json.has("ret") && "0".equals(json.optString("ret"))) {
					if (result.type == TYPE_VIDEO_DETAIL
							&& json.has("data")) {
						// Kept as the request to re-send when the retry button is pressed.
						excptionResponse = result;
						Gson gson = new Gson();
						VideoPlayerMode detailMode = gson.fromJson(
								json.getJSONObject("data").toString(),
								VideoPlayerMode.class);
						// A reply without list is ignored, leaving the previous videoMode in
						// place.
						if(detailMode!=null && detailMode.list!=null){
							videoMode = detailMode;
							setFavorite(detailMode.list.isfav);
							title_txt.setText(detailMode.list.title);
							path = videoMode.list.link;
							playAdv();
						}
					}else if(result.type == TYPE_VIDEO_ADD_FAV){
						// Updates the local flag so the next tap on the button cancels instead of
						// adding; message 2 hides the overlay after 1 s.
						videoMode.list.isfav = "1";
						fav_ll.setVisibility(View.VISIBLE);
						fav_txt.setText("收藏成功");
						mHandler.sendEmptyMessageDelayed(2, 1000);
						setFavorite("1");
					}else if(result.type == TYPE_VIDEO_CANCEL_FAV){
						videoMode.list.isfav = "0";
						fav_ll.setVisibility(View.VISIBLE);
						fav_txt.setText("取消收藏");
						mHandler.sendEmptyMessageDelayed(2, 1000);
						setFavorite("0");
					}
				} else {
					if (result.type == TYPE_VIDEO_ADD_FAV) {
						Toast.makeText(this,
								json.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}else if (result.type == TYPE_VIDEO_CANCEL_FAV) {
						Toast.makeText(this,
								json.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cached responses are ignored; only live replies drive the screen.
	 */
	@Override
	public void onCacheLoad(HttpResponse result) {


	}

	/**
	 * A direct URL cannot be re-requested, so the screen closes; otherwise the last detail request
	 * is posted again with its stored type, url and params.
	 */
	@Override
	public void onButtonClickListener() {

		if(id != null && id.startsWith("http")){
			finish();
			Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
		}else if (excptionResponse != null) { //详情
			error_page_ll.setVisibility(View.GONE);
			HttpCacheUtil.getInstance().doPost(excptionResponse.type,
					excptionResponse.url, excptionResponse.postParams, this);
		}
	}

	private class MediaPlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
				MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
				MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener{
		private static final String TAG = "MediaPlayerListener";
		
        /**
         * One listener serves the activity, so this counter spans sources until it is reset after
         * the second retry.
         */
        private int retryCount = 0;  //重试次数
		
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Duration is read first; the progress tick and ad labels depend on it.
			video_duratin = mp.getDuration();
			Log.e(TAG, "********video_duratin********"+video_duratin);
			if(isPlayingAD){
				adv_time.setVisibility(View.VISIBLE);
			}else{
				adv_time.setVisibility(View.GONE);
			}
			// 拿不到时长时最多重试两次
			if(video_duratin > 0 || retryCount >= 2){
	            // Example: two prepares in a row reporting 0 each call playMedia again and raise
	            // the count to 2; the third shows the error page, resets the count and still
	            // starts playback.
	            if (retryCount >= 2) {
	            		error_page_ll.showNotNetWorkError("连接失败");
	                retryCount = 0;
	            }
				filechanged = true;
				if(!isPlayingAD)
					hiddenControlDelay();
				playState = true;
				isFinish = false;
				progress_ll.setVisibility(View.GONE);
				// A saved position is reached by seeking, and onSeekComplete then starts playback;
				// otherwise it starts from the beginning.
				if(position>0){
					mediaPlayer.seekTo(position);
				}else{
					mediaPlayer.start();
				}
				imagePlay.setImageResource(R.drawable.preg_video_play_pause_bt);
				Log.e(TAG, "-----position-------"+position);
				
			}else if(retryCount < 2){
				Log.e(TAG, "-----path-------"+path);
				retryCount++;
				playMedia();
			}

		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			Log.e(TAG, "---------onCompletion---------");
			// The end of an ad moves on to the next ad or the main video; the resets below still
			// run, and the next onPrepared sets isFinish back to false.
			if(isPlayingAD && playState){
				playState = false;
				adv_index++;
				adv_tcount = -1;
				playAdvItem();
			}
			// Only the end of the main video brings the panel back.
			if(!isPlayingAD)
				showControllerPanel();
			position = 0;
			mHandler.removeMessages(1);
			mHandler.removeMessages(3);
			pause = false;
			isFinish = true;
			resetMedia();
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			if (isExist) {
				return true;
			}
			Log.e(TAG, "---------onInfo------what---"+what+"--extra--"+extra);
		    // The first rendered frame hides the spinner.
		    if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START ==what) { //3
		    	progress_ll.setVisibility(View.GONE);
				isFinish = false;
		    } else if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what){ // 701:缓冲 开始
		    	// Buffering with no network shows the error page and keeps the spinner as it was.
		    	if (!Tools.isNetworkAvailable(VideoPlayerAct.this)) {
		    		error_page_ll.showNotNetWorkError("网络连接异常");
		    		return true;
		    	} 
				progress_ll.setVisibility(View.VISIBLE);
		    } else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what){ //702 缓冲 结束
				progress_ll.setVisibility(View.GONE);
		    } else if (  802 ==what){
		    	Log.e(TAG, "---------MEDIA_INFO_METADATA_UPDATE---------");
			} 
			return false;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Log.e(TAG, "-----onError-------" + what+"extra"+extra);
			// Errors from a source being replaced or torn down are swallowed.
			if (isExist) {
				return true;
			}
			// An ad that fails with this extra code is skipped instead of stopping playback.
			if (isPlayingAD && extra == -1004) {
				adv_index++;
				playAdvItem();
				return true;
			}else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED || what == -110) {
				if (Tools.isNetworkAvailable(VideoPlayerAct.this)) {
					Toast.makeText(VideoPlayerAct.this, "连接超时", Toast.LENGTH_SHORT).show();
					error_page_ll.showNotNetWorkError("网络连接异常");
					stopMedia();
				}else{
					error_page_ll.showNotNetWorkError("异常连接");
				}
				// Returning true means the error was handled; a false return lets MediaPlayer go
				// on to call onCompletion.
				return true;
			}
			
			return false;
		}

		
		/** 
		 * 通过onBufferingUpdate(MediaPlayer mp, int percent)方法可以得到当前缓冲百分比0-100之间 
		 */  
		@Override  
		public void onBufferingUpdate(MediaPlayer mp, int percent) {  
			// Maps the buffered percent onto the bar's ms scale, e.g. 50% of max 59999 gives
			// 29999.
			int max = videoProgress.getMax();
		    videoProgress.setSecondaryProgress(percent*max/100); 
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			Log.e(TAG, "---------onSeekComplete---------");
			// Every completed seek starts playback unless callbacks are being silenced.
			if (!isExist) {
				mp.start();
			}
		}

	}
	
    GestureDetector gestureDetector;
    private BroadcastReceiver videoNetWorkListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!Tools.isNetworkAvailable(context)) {
				Toast.makeText(context, "当前网络不可用", Toast.LENGTH_LONG).show();
			}
		} 

    };
    
    private final class SurfaceCallback implements SurfaceHolder.Callback {
        public void surfaceChanged(SurfaceHolder holder, int format,int width, int height) {
    		Log.e(TAG, "---------surfaceChanged---------");
    		// A surface change while the activity is paused only clears the flag.
    		if(systempause){
    			systempause = false;
    		}else{
    	        // When the surface comes back with a saved position, the player is bound to the
    	        // new holder; a paused player is moved back to that position, and an ad starts
    	        // again at once.
    	        if(position>0 && path!=null){
    	        	mediaPlayer.setDisplay(holder);
    	        	imagePlay.setImageResource(R.drawable.preg_video_play_bt);
    	        	if(pause){  //未暂停时不再seek
    	        		mediaPlayer.seekTo(position);
    	        		if(isPlayingAD)
    	        			mediaPlayer.start();
    	        	}
    	        }
    			surfaceView.invalidate();
    			surfaceView.requestLayout();
    		}
        }
    	@SuppressLint("NewApi")
		public void surfaceCreated(SurfaceHolder holder) {
    		Log.e(TAG, "---------surfaceCreated---------");
    		surfaceView.requestLayout();
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
    		Log.e(TAG, "---------surfaceDestroyed---------");
        }
    }

	/**
	 * Always forwards the event to the gesture detector, after handling the release of a
	 * horizontal drag here.
	 */
	@Override  
	public boolean onTouch(View v, MotionEvent event) {        
	    //GestureDetector没有对up事件做处理，在这里处理拖动结束
	    if (event.getAction() == MotionEvent.ACTION_UP)    {
			// Releasing a horizontal drag seeks to where the bar was dragged, then restarts the
			// auto-hide timer.
			if(isScrollController){
				isScrollController = false;
				if (mediaPlayer.isPlaying()||pause ) {
					mediaPlayer.seekTo(videoProgress.getProgress());
				}
				hiddenControlDelay();
			}
	    }  
	    return gestureDetector.onTouchEvent(event);  
	}
	
	/**
	 * Per-gesture state is snapshotted in onDown and accumulated across onScroll calls.
	 */
	private GestureDetector.OnGestureListener mGestureListener= new GestureDetector.OnGestureListener() {

	    int progress = 0;
	    int vprogress = 0;
	    int maxvprogress = 0;
	    int wd_x = 0;
	    int wd_y = 0;
	    // 0 means the direction is not yet decided, 1 a horizontal seek, 2 vertical; once set it
	    // stays for the rest of the gesture.
	    int isVideoControl = 0;

		@Override
		public boolean onDown(MotionEvent e) {
			// Scroll offsets are applied relative to these values at touch-down.
			progress = volume.getProgress();
			maxvprogress = videoProgress.getMax();
			vprogress= videoProgress.getProgress();
			isVideoControl = 0;
			wd_x = 0;
			wd_y = 0;
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		public void onUp(){
			
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// During an ad a tap opens the ad's target; otherwise it toggles the panel.
			if (isPlayingAD) { //点击跳转
				AdvertisementInfo advertisementInfo = videoMode.ad.get(adv_index);
				Bundle bundle = new Bundle();
				bundle.putString("typeId", advertisementInfo.typeid);
				bundle.putString("typeValue", advertisementInfo.typevalue);
				Common.JumpFromAD(VideoPlayerAct.this, bundle);
			}else{
				Log.e("VideoPlayerAct", "******onSingleTapUp*******");
				if (isShowControllerPanel) {
					hiddenControllerPanel();
				} else {
					showControllerPanel();
					hiddenControlDelay();
				}
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			Log.e("VideoPlayerAct", "******onScroll*******"+distanceY+"**********"+distanceX);
			// Sums are truncated to int; distanceX is positive for a leftward move, so leftward
			// drags seek back.
			wd_y += distanceY;
			wd_x += distanceX;
			//竖直方向和水平移动不能同时发生
			if(Math.abs(wd_x) >= destance && isVideoControl == 0 ){ 
				isVideoControl = 1;
			}else if(Math.abs(wd_y) >= destance && isVideoControl == 0){
				isVideoControl = 2;
			}
			if(isVideoControl == 1){
				showControllerPanel();
				//在onTouch事件中，up时，seek
				isScrollController = true;
				// Example: max 600000 ms and windowWidth 540; dragging 270 px right gives wd_x
				// -270 and moves the bar forward by 270 * 600000 / 540 = 300000 ms.
				videoProgress.setProgress(vprogress - wd_x * maxvprogress / windowWidth  );
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
 	
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.e("VideoPlayerAct", "******onFling*******"+velocityX+"****" + velocityY);
			// Flings are consumed without any effect.
			return true;
		}
	};

	/** 视频详情 */
	public static void startVideoPlayerDetailActivity(Context context, String id, String from) {
		// Starts the player for a video id; the detail request uses the default endpoint since no
		// "videoUrl" extra is set.
		Intent intent = new Intent(context, VideoPlayerAct.class);
		intent.putExtra("id", id);
		intent.putExtra("from", from);
		Tools.startActivity(context, intent);
	}

	/** 带标签进入时第二个参数是标签、第三个是视频 id；只给一个 id 时它在第二个参数 */
	public static void startVideoPlayerDetailActivity(Context context, String tag, String id, String labeName) {
		Intent intent = new Intent(context, VideoPlayerAct.class);
		// Example: tag "a" with an empty id sends id "a" and tag ""; tag "a" with id "b" sends id
		// "b" and tag "a".
		intent.putExtra("id", TextUtils.isEmpty(id) ? tag : id);
		intent.putExtra("tag", TextUtils.isEmpty(id) ? "" : tag);
		intent.putExtra("labeName", labeName);
		Tools.startActivity(context, intent);
	}
}
