/*
 * Runs the launch screen. Once the privacy agreement is stored, it sets up SDKs, shows a cached
 * per-user launch picture and, when auto-login is enabled, logs in with the stored login type
 * while splash ads are fetched on a five-thread pool. Login and ad outcomes are reported to
 * mThread, a SplashScreenThread built around mJumpHandler. Messages on mJumpHandler reach
 * handleMessage, which opens the main screen, an SDK splash ad, the baby-state form, the login
 * screen or an ad target. Ad pages sit in a ViewPager that ControllerHandler advances, capped by
 * the one-second countdown in adShowTimeRunnable. startWork must run before any login or ad code,
 * because it creates mThread, both handlers and the image loader those paths use.
 */
package com.lanravo.pregnancypartner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.sesdk.listener.OnInitListener;
import com.ad.sesdk.listener.show.ShowSplashADListener;
import com.ad.sesdk.manager.SeAdManager;
import com.ad.sesdk.show.ShowSplashAD;
import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.gsonParser.GsonParser;
import com.lanravo.gson.ResponseResult;
import com.lanravo.pregnancypartner.ChooseBabyStateAct;
import com.lanravo.utils.Common;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.preg.view.LoadingDialog;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.gifimageview.GifDataDownloader;
import com.lanravo.MaMaHelp.gifimageview.GifImageView;
import com.lanravo.MaMaHelp.lib_web.WebViewBaseActivity;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.QQLoginUnionid;
import com.lanravo.utils.FileUtils;
import com.lanravo.lib_adv.utils.BrushAd;
import com.lanravo.lib_live.im.cache.LiveCache;
import com.lanravo.lib_live.im.preference.Preferences;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.pregnancypartner.dialog.PrivacyProtocolDialog;
import com.lanravo.skin.SkinManager;
import com.lanravo.utils.NetworkStatusManager;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolDate;
import com.lanravo.utils.ToolPhoneInfo;
import com.lanravo.utils.Tools;
import com.lanravo.widget.UpScrollAdLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动闪屏页<br>
 *
 */
public class SplashScreenActNew extends LmbBaseActivity implements Handler.Callback {
	private static final String TAG = "SplashScreenActNew";
	private PreferenceUtil preferenceUtil;
	/**
	 * Set in startWork and used by the callbacks to finish this screen, so code that finishes
	 * through it runs only after startWork.
	 */
	private Activity mActivity = null;
	/**
	 * Delivers message 1, which ControllerHandler treats as "advance to the next ad page or end
	 * the ads".
	 */
	private ControllerHandler mHandler = null;
	/**
	 * Built with this activity as its Handler.Callback, so every message sent to it, including
	 * those from onResume, is handled by handleMessage.
	 */
	private Handler mJumpHandler = null;
	private ViewPager mViewpager = null;
	private TextView txt_skip;
	private FrameLayout adFlayout;

	/**
	 * Created in startWork from mJumpHandler and started only by autoLogin, while the login and ad
	 * callbacks report to it on every path.
	 */
	private SplashScreenThread mThread = null;
	/**
	 * Shared by the user-update, ad and config requests; onDestroy lets its idle threads time out
	 * instead of shutting it down.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	protected LoadingDialog loadingDialog = null;
	/**
	 * Set when a splash-ad click or an ad jump leaves this screen; onResume reads it to route the
	 * user on return.
	 */
	private boolean mAdHaveJumped = false;

	// 请求的广告数据
	JSONArray adArrayData = null;
	private FinishReceiver finishReceiver;
	private IntentFilter intentfinishFilter;
	/**
	 * Describes the ad built last by showAdView; it chooses between page auto-advance and GIF
	 * play-once and picks the type value written to the ad statistics.
	 */
	private boolean isGif = false;

	/**
	 * Set by the skip button so that the next Type_Main message opens the main screen at once.
	 */
	private boolean isClickSkip;
	private GifImageView gifView;
	//广告展示倒计时(秒)
	private int formatShowtime = 0;
	/**
	 * The GIF's own duration, handed to setPlayOnce once the bytes arrive.
	 */
	private int displayDuration = 0;
	private Handler adShowTimeHandler = new Handler();
	/**
	 * Ticks once a second until formatShowtime reaches zero, then ends the ads. With two image ads
	 * formatShowtime is 6: showAdView shows "6s", the ticks show 5 through 1, and the sixth tick
	 * drops it to 0 and calls onAdFinish, about six seconds after the ads appear.
	 */
	private Runnable adShowTimeRunnable = new Runnable() {
		@Override
		public void run() {
			formatShowtime--;
			if(formatShowtime > 0){
				txt_skip.setText(formatShowtime + "s 跳过");
				adShowTimeHandler.postDelayed(this, 1000);
			} else {
				mThread.onAdFinish();
			}
		}
	};
	private ImageView iv_illustrations;
	private TextView txt_splash_screen_text;
	/**
	 * Stored by autoLogin so that a later Type_Login message can record which login method failed.
	 */
	private String currentLoginType;
	String APM_TYPE_BONREE = "bonree";
	String APM_TYPE_TINGYUN = "tingyun";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and setContentView so the window is already full screen when
		// the layout is inflated.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		LocalDisplay.getStatusBarHeight(this);
		// When a launcher MAIN intent reaches this activity while it is not the task root, the
		// app's task already exists. Finishing here leaves that task in front instead of running
		// the launch flow again.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			if (intent != null) {
				String action = intent.getAction();
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
					finish();
					return;
				}
			}
		}

		setContentView(R.layout.splash_screen_act);
		iv_illustrations = (ImageView) findViewById(R.id.iv_illustrations);
		txt_splash_screen_text = (TextView) findViewById(R.id.txt_splash_screen_text);
		preferenceUtil = PreferenceUtil.getInstance(this);
		// 0, the default, means the privacy terms were never accepted. The dialog then gates all
		// SDK setup and work until the user agrees.
		int isAgreePrivacyProtocol = preferenceUtil.getInt("isAgreePrivacyProtocol", 0);
		if (isAgreePrivacyProtocol == 0){
			PrivacyProtocolDialog privacyProtocolDialog = new PrivacyProtocolDialog(this);
			privacyProtocolDialog.show();
			privacyProtocolDialog.setOnAgreePrivacyCallback(new PrivacyProtocolDialog.OnAgreePrivacyCallback() {
				@Override
				public void agreePrivacy() {
					// The flag is stored as 1 first, so later launches skip the dialog. initSdk
					// runs before startWork because startWork's requests and handlers expect the
					// SDKs and showSplashAD to exist.
					preferenceUtil.saveInt("isAgreePrivacyProtocol" , 1);
					initSdk();
					startWork();
				}

				@Override
				public void unAgreePrivacy() {
					// Declining closes the launch screen without starting any work.
					finish();
				}
			});
		} else {
			// On later launches only startWork, the ad SDK and the splash-ad object are set up
			// here; the rest of initSdk runs only from the agreement callback.
			startWork();
			// Only INIT_UNKNOWN triggers initialization, and its callback just logs; a failed or
			// finished init is left as it is.
			switch (SeAdManager.getInstance().getInitFlag()) {
				case INIT_FAIL: {
					Log.d(TAG, "初始化失败");
					break;
				}
				case INIT_SUCCESS: {
					Log.d(TAG, "初始化成功");
					break;
				}
				case INIT_UNKNOWN: {
					SeAdManager.getInstance().with(this, "SEAD_APP_ID_PLACEHOLDER", "", new OnInitListener() {
						@Override
						public void onInit(SeAdManager.InitStatus initStatus) {
							Log.d(TAG, "初始化" + initStatus);
						}
					});
					break;
				}
				default: {
					break;
				}
			}

			// Type_Main in handleMessage calls loadAD on this object, so it must exist before any
			// jump message arrives.
			showSplashAD =  new ShowSplashAD(this);
			showSplashAD.setShowSplashADListener(getShowListener());

		}
	}

	/**
	 * Does the one-time SDK setup after the user accepts the privacy terms. It ends by preparing
	 * the ad SDK and showSplashAD, as onCreate does on later launches.
	 */
	private void initSdk() {
		try {
			ApplicationInfo appi = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// The channel comes from the manifest meta-data. Missing meta-data throws into the
			// empty catch, which skips the HTTP-client and analytics setup but still runs the
			// steps after the try.
			String channel_proj = appi.metaData.getString("UMENG_CHANNEL");
			// An empty channel is stored as the literal text "null" so that later code always has
			// a non-empty market value.
			if (StringUtils.isEmpty(channel_proj)) {
				channel_proj = "null";
			}
			BaseDefine.setMarket(channel_proj);
			// The HTTP client is set up with the device IMEI and the channel before any request in
			// startWork is built.
			AppManagerWrapper.getInstance().getmApplication().initOkhttp(ToolPhoneInfo.getIMEI(this), channel_proj);
			UMConfigure.setLogEnabled(true);
			// The analytics key is chosen by the client flag, and the market passed in is the one
			// just stored by setMarket.
			UMConfigure.init(this, BaseDefine.isClientFlag("lmbang")?"UMENG_APPKEY_PLACEHOLDER_1":"UMENG_APPKEY_PLACEHOLDER_2", BaseDefine.getMarket(), UMConfigure.DEVICE_TYPE_PHONE, null);
		} catch (Exception e) {
		}
		AppManagerWrapper.getInstance().getmApplication().initAliBaichuan();
		LiveCache.setContext(this);
		// getLoginInfo returns null when no account or token is stored, so the messaging SDK
		// starts without automatic login.
		NIMClient.init(this, getLoginInfo(), getOptions());
		StreamingEnv.init(getApplicationContext());
		/***************************皮肤初始化**********************/
		SkinManager.getInstance().init(this, BaseDefine.DEBUG);
		/********************************************************/
		// 监听网络情况
		NetworkStatusManager.init(this);

		// Same ad-SDK check as in onCreate, repeated here because the first-agreement path never
		// reaches onCreate's else branch.
		switch (SeAdManager.getInstance().getInitFlag()) {
			case INIT_FAIL: {
				Log.d(TAG, "初始化失败");
				break;
			}
			case INIT_SUCCESS: {
				Log.d(TAG, "初始化成功");
				break;
			}
			case INIT_UNKNOWN: {
				SeAdManager.getInstance().with(this, "SEAD_APP_ID_PLACEHOLDER", "", new OnInitListener() {
					@Override
					public void onInit(SeAdManager.InitStatus initStatus) {
						Log.d(TAG, "初始化" + initStatus);
					}
				});
				break;
			}
			default: {
				break;
			}
		}

		// Built here as in onCreate so handleMessage can load a splash ad on the first-run path as
		// well.
		showSplashAD =  new ShowSplashAD(this);
		showSplashAD.setShowSplashADListener(getShowListener());
	}

	/**
	 * 获取LoginInfo
	 *
	 * @return LoginInfo
	 */
	public LoginInfo getLoginInfo() {
		// Both the stored account and the token must be non-empty. The cache gets the lowercased
		// account, while LoginInfo keeps the original case.
		String account = Preferences.getUserAccount();
		String token = Preferences.getUserToken();
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
			LiveCache.setAccount(account.toLowerCase());
			return new LoginInfo(account, token);
		} else {
			return null;
		}
	}

	/**
	 * 设置云信sdk初始化参数
	 *
	 * @return SDKOptions
	 */
	public SDKOptions getOptions() {
		// Default options, with no settings changed.
		return new SDKOptions();
	}

	private ShowSplashAD showSplashAD;
	/**
	 * Both dismissal and "no ad" lead to the main screen, so the SDK ad is always the last step
	 * before MainAct. A click only sets mAdHaveJumped, and onResume routes the user when they come
	 * back.
	 */
	private ShowSplashADListener getShowListener() {
		return new ShowSplashADListener() {
			// The ad is destroyed before leaving; onDestroy destroys it again if it is still set.
			@Override
			public void onADDismissed() {
				Log.i(TAG, "onADDismissed");
				if(showSplashAD != null){
					showSplashAD.destroy();
				}
				startMainAct();
			}

			@Override
			public void onNoAD(int errorCode) {
				Log.i(TAG, "onError errorCode" + errorCode);
				startMainAct();
			}

			@Override
			public void onADPresent() {
				Log.i(TAG, "onADPresent");
			}

			@Override
			public void onADClicked() {
				Log.i(TAG, "onADClicked");
				mAdHaveJumped = true;
			}
		};
	}

	/**
	 * The order matters: the handlers and mThread are created before userLogin, whose branches
	 * call mThread right away.
	 */
	private void startWork() {
		mActivity = this;
		loadingDialog = new LoadingDialog(this);
		// 先重置宝宝id的缓存
		preferenceUtil.saveString("loginUser_bbid", "0");
		// Together with the baby id reset above, this clears values from the previous session
		// before login; the login callbacks write fresh values.
		preferenceUtil.saveBoolean("is_phone_login", false);

		//加载引导页
		showIllustrations();

		mHandler = new ControllerHandler(this);
		mJumpHandler = new Handler(this);
		mThread = new SplashScreenThread(mJumpHandler);

		// The image loader caches in memory and on disk; showAdView uses it and these options for
		// image ads.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();

		/***************************皮肤初始化**********************/
		SkinManager.getInstance().changeSkin("skin", null);
		// Queued on the pool before the login requests, but it runs asynchronously, so its host
		// switch takes effect only for requests built after it completes.
		requestApmConfig();

		//请求默认分享数据
		WebViewBaseActivity.reqShareDefaultData();
		//请求跳转应用白名单
		WebViewBaseActivity.getJumpAppWhiteList();
		// Decides between auto-login, the loading screen and the login screen.
		userLogin();
		// 接收完成销毁消息
		intentfinishFilter = new IntentFilter();
		// A local broadcast with this action finishes the launch screen; onDestroy unregisters the
		// receiver.
		intentfinishFilter.addAction("finish_main_index_activity");
		finishReceiver  = new FinishReceiver();
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(finishReceiver, intentfinishFilter);
		//文件迁移
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					// Moves legacy folders from the external storage root into the app files
					// directory on a plain background thread. Any failure is printed and ends the
					// remaining moves.
					FileUtils.moveFiles(Environment.getExternalStorageDirectory().getAbsolutePath()+"/lmbang/msgPic/", FileUtils.getAppFilesDir() + "/lmbang/msgPic/");
					FileUtils.moveFiles(Environment.getExternalStorageDirectory().getAbsolutePath()+"/lmbang/voice/", FileUtils.getAppFilesDir() + "/lmbang/voice/");
					FileUtils.moveFiles(Environment.getExternalStorageDirectory()+ PregDefine.music_path_birth, FileUtils.getAppFilesDir() + PregDefine.music_path_birth);
					FileUtils.moveFiles(Environment.getExternalStorageDirectory()+PregDefine.music_path_pregnancy, FileUtils.getAppFilesDir() + PregDefine.music_path_pregnancy);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Flags the thread to exit and removes pending countdown and page-advance callbacks so
		// none of them fires after the activity is gone.
		if (mThread != null) {
			mThread.setExit(true);
		}
		adShowTimeHandler.removeCallbacks(adShowTimeRunnable);
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		// 不关闭线程池：超时进入首页后登录才返回时仍要提交资料更新；空闲线程 1 秒后退出
		((ThreadPoolExecutor) executorService).setKeepAliveTime(1, TimeUnit.SECONDS);
		((ThreadPoolExecutor) executorService).allowCoreThreadTimeOut(true);
		// mActivity is non-null here, because finishReceiver is only created in startWork right
		// after mActivity is set.
		if (finishReceiver != null) {
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(finishReceiver);
		}
		super.onDestroy();
		// Called after super.onDestroy; the splash-ad object may already have been destroyed by
		// onADDismissed.
		if (showSplashAD != null) {
			showSplashAD.destroy();
		}
	}

	/**
	 * Auto-login online marks that a failure should go to the main screen and then logs in.
	 * Auto-login offline shows a toast and opens main. Without auto-login, a missing uid or email
	 * opens LoadingAct after two seconds. Having both opens LoginAct2 at once, and so does being
	 * offline.
	 */
	public void userLogin() {
		preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
		// Re-fetched with the application context; the same key lookup is used either way.
		if (preferenceUtil.getBoolean("isNeedAutoLogin", false)) {
			if (BaseTools.isNetworkAvailable(this)) {
				// 开启线程梳理加载过程
				mThread.setFaultGoMain(true);
				// setFaultGoMain(true) is set before autoLogin, which may reset it to false for a
				// QQ login without a token or an unknown login type.
				autoLogin();
			} else {
				Toast.makeText(this, "无法连接网络，请检查网络", Toast.LENGTH_SHORT).show();
				startMainAct();
			}
		} else {
			if (BaseTools.isNetworkAvailable(this)) {
				String uid = preferenceUtil.getString("loginUser_uid", "");
				String email = preferenceUtil.getString("sp_lastTimeEmail", "");
				//uid或email为空时，延迟跳转到LoadingAct
				if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(email)){
					// The two-second delay keeps the launch picture on screen before LoadingAct
					// replaces it.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							/***************************皮肤初始化**********************/
							SkinManager.getInstance().changeSkin("skin", null);
							Intent i = new Intent();
							i.setClass(SplashScreenActNew.this, LoadingAct.class);
							startActivity(i);
							mActivity.finish();
						}
					}, 2000);
				} else {
					Intent i = new Intent();
					i.setClass(this, LoginAct2.class);
					startActivity(i);
					mActivity.finish();
				}
			}else{
				Toast.makeText(this, "无法连接网络，请检查网络", Toast.LENGTH_SHORT).show();
				Intent i = new Intent();
				i.setClass(this, LoginAct2.class);
				startActivity(i);
				mActivity.finish();
			}
		}
	}
	
	/**
	 * Opens MainAct, lets Common handle a pending scheme link using this activity, and then
	 * finishes.
	 */
	private void startMainAct(){
		Intent i = new Intent();
		i.setClass(this, MainAct.class);
		startActivity(i);
		// 处理scheme跳转
		Common.checkFromScheme(this);
		mActivity.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Acts only after an ad has taken the user away from this screen.
		if (mAdHaveJumped) {
			
			String bbtype = preferenceUtil.getString("loginUser_bbtype", "");
			String bbbirthday  = preferenceUtil.getString("loginUser_bbbirthday", "");
			// 他妈和宝妈版没有记录为备孕妈妈的，跳转画像
			if("2".equals(bbtype) || "1".equals(bbtype)){
				// Stored types "2" and "1" count as complete profiles.
				mJumpHandler.sendEmptyMessage(SplashScreenThread.Type_Main);
			}else if("0".equals(bbtype) && !"0".equals(bbbirthday) && bbbirthday.length() > 0){
				// Type "0" also goes to main when a birthday other than "0" is stored; for example
				// "0" with birthday "0" falls through to the baby-state form.
				mJumpHandler.sendEmptyMessage(SplashScreenThread.Type_Main);
			}else{
				mJumpHandler.sendEmptyMessage(SplashScreenThread.Type_Select_Baby_State);
			}
		}
	}
	
	// ------------------------------
	// 自动登陆
	// ------------------------------

	private void autoLogin() {
		// Started before any request so that the login callbacks and getAdData always report to a
		// running thread.
		mThread.start();
		String email = preferenceUtil.getString("sp_lastTimeEmail", "");
		String password = preferenceUtil.getString("sp_password", "");
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String weibouid = sp.getString("sina_uid", "");
		SharedPreferences prefrence = getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
		String qQweibouid = prefrence.getString("qqweibo_uid", "");
		String qQweiboopenid = prefrence.getString("qqweibo_openid", "");
		String tencentweibouid = sp.getString("tencent_uid", "");
		// The default "-1" matches no branch, so with no stored type the code goes straight to
		// onLoginFault.
		String loginType = preferenceUtil.getString("loginType", "-1");
		currentLoginType = loginType;
		// Each successful branch starts its login request and then getAdData at once, so login and
		// the ad request run concurrently; getAdData reads whatever uid is stored at that moment.
		if ("1".equals(loginType)) {
			login(email, password);
			getAdData();
		} else if ("2".equals(loginType)) {
			loginAsWeiBo("weibo", weibouid);
			getAdData();
		} else if ("3".equals(loginType)) {
			loginAsWeiBo("qq", qQweibouid);
			getAdData();
		} else if ("4".equals(loginType)) {
			// Type 4 needs a stored access token before the unionid lookup. Without one,
			// setFaultGoMain(false) is set before the fault, and no ad request is made.
			SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			String tencent_accessToken = defaultSharedPreferences.getString("tencent_accessToken", "");
			if (!TextUtils.isEmpty(tencent_accessToken)) {
				getQQunionid(tencentweibouid, tencent_accessToken);
				getAdData();
			} else {
				mThread.setFaultGoMain(false);
				mThread.onLoginFault();
			}
		} else if ("5".equals(loginType)) {
			loginAsWeiBo("weixin", qQweibouid, qQweiboopenid);
			getAdData();
		} else if ("6".equals(loginType)) {
			phoneSmsLogin();
			getAdData();
		} else if ("7".equals(loginType)) {
			quickLogin();
			getAdData();
		} else {
			// An unknown type reports a fault in the same way, without an ad request.
			mThread.setFaultGoMain(false);
			mThread.onLoginFault();
		}
	}

	/**
	 * Builds a "|"-separated record: login method code, server ret, HTTP status and result flag.
	 * Types 1, 6 and 7 map to "1", 5 to "2", 3 to "3", 2 to "4", and anything else to "1". For
	 * example, type "5" with ret "0" and HTTP 200 gives "2|0|200|1| ".
	 */
	private void loginCollect(boolean isComplete,String loginType,String body,Response response){
		String result = "0";
		String loginTypeCode = "2";
		if("6".equals(loginType) || "7".equals(loginType) ||
				"1".equals(loginType)){
			loginTypeCode = "1";
		} else if("5".equals(loginType)){
			loginTypeCode = "2";
		} else if("3".equals(loginType)){
			loginTypeCode = "3";
		} else if("2".equals(loginType)){
			loginTypeCode = "4";
		} else {
			loginTypeCode = "1";
		}
		// isComplete means a body arrived. A failed request records blank ret and status columns
		// and result "0", for example "4| | |0| " for type "2" without a response.
		if (isComplete) {
			// Starts as a space so the column stays filled when the body is not JSON.
			String errorCode = " ";
			try {
				JSONObject jsonObject = new JSONObject(body);
				errorCode = jsonObject.optString("ret");
				// Both "0" and "111401" count as success (result "1").
				if ("0".equals(errorCode) || "111401".equals(errorCode)) {
					result = "1";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if(response != null){
				ToolCollecteData.collectStringData(this, "21972", loginTypeCode + "|"
						+ errorCode + "|" +response.code() + "|" +  result + "| ");
			}else {
				ToolCollecteData.collectStringData(this, "21972", loginTypeCode + "|"
						+ errorCode + "| |" +  result + "| ");
			}

		} else {
			if(response != null){
				ToolCollecteData.collectStringData(this, "21972", loginTypeCode + "| |" +
						response.code() + "|" +  "0| ");
			} else {
				ToolCollecteData.collectStringData(this, "21972", loginTypeCode + "| | |" +
						"0| ");
			}
		}
	}

	/**
	 * Uses the same method mapping and records a fixed failure row, for example "3|1| | | " for
	 * type "3". Called from the Type_Login message with currentLoginType.
	 */
	private void loginFailCollect(String loginType){
		String loginTypeCode = "2";
		if("6".equals(loginType) || "7".equals(loginType) ||
				"1".equals(loginType)){
			loginTypeCode = "1";
		} else if("5".equals(loginType)){
			loginTypeCode = "2";
		} else if("3".equals(loginType)){
			loginTypeCode = "3";
		} else if("2".equals(loginType)){
			loginTypeCode = "4";
		} else {
			loginTypeCode = "1";
		}
		ToolCollecteData.collectStringData(this, "21973", loginTypeCode + "|"
				+ "1" +"| | | ");
	}


	/**
	 * 验证码登录
	 */
	private void phoneSmsLogin() {
		// A GET without parameters. ret values 111102 to 111105 are failures: the server message
		// is shown and a fault is reported. Any other ret is treated as success.
		OkGo.get(BaseDefine.host + "/user-login/mobileSmsLogin")
				.execute(new StringCallback() {
					@Override
					public void onBefore(BaseRequest request) {
						super.onBefore(request);
					}

					@Override
					public void onSuccess(String body, Call call, Response response) {
						try {
							org.json.JSONObject jsonObject = new JSONObject(body);
							String code = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							if ("111102".equals(code) || "111103".equals(code) || "111104".equals(code)
									|| "111105".equals(code)) {
								showShortToast(msg);
								mThread.onLoginFault();
							} else {
								// Saves the user info, other-domain logins, has_password and the
								// phone-binding state before the update request reads the stored
								// values.
								org.json.JSONObject data = jsonObject.optJSONObject("data");
								if (data != null) {
									Tools.saveUserinfo(preferenceUtil, data);
								}
								if (data != null && data.has("other_domain_login")) {
									BaseTools.domainLogin(mActivity, data.optJSONArray("other_domain_login"));
								}
								int has_password = data.optInt("has_password");
								preferenceUtil.saveInt("has_password", has_password);
								// 保存手机是否绑定和绑定的手机号
								Tools.savaBindPhoneState(preferenceUtil, data);
								loginSuccessAndUpdateUserInfo();
							}
							// Recorded after both the failure-code and success branches, with type
							// "6".
							loginCollect(true,"6",body,response);
						} catch (Exception e) {
							printStackTrace(e);
							// A body that cannot be handled still moves on to the user-update
							// request, whose own result then decides success or fault.
							loginSuccessAndUpdateUserInfo();
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						showShortToast(R.string.request_failed);
						mThread.onLoginFault();
						loginCollect(false,"6",null,response);
					}
				});
	}

	/**
	 * 快捷登陆
	 */
	private void quickLogin() {
		// Same flow as phoneSmsLogin against the token-login path, recorded as type "7".
		OkGo.get(BaseDefine.host + "/user-login/mobileTokenLogin")
				.execute(new StringCallback() {
					@Override
					public void onBefore(BaseRequest request) {
						super.onBefore(request);
					}

					@Override
					public void onSuccess(String body, Call call, Response response) {
						try {
							org.json.JSONObject jsonObject = new JSONObject(body);
							String code = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							if ("111102".equals(code) || "111103".equals(code) || "111104".equals(code)
									|| "111105".equals(code)) {
								showShortToast(msg);
								mThread.onLoginFault();
							} else {
								org.json.JSONObject data = jsonObject.optJSONObject("data");
								if (data != null) {
									Tools.saveUserinfo(preferenceUtil, data);
								}
								if (data != null && data.has("other_domain_login")) {
									BaseTools.domainLogin(mActivity, data.optJSONArray("other_domain_login"));
								}
								int has_password = data.optInt("has_password");
								preferenceUtil.saveInt("has_password", has_password);
								Tools.savaBindPhoneState(preferenceUtil, data);
								loginSuccessAndUpdateUserInfo();
							}
							loginCollect(true,"7",body,response);
						} catch (Exception e) {
							printStackTrace(e);
							loginSuccessAndUpdateUserInfo();
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						showShortToast(R.string.request_failed);
						mThread.onLoginFault();
						loginCollect(false,"7",null,response);
					}
				});
	}
	/**
	 * Posts the stored account and password. ret 111102 to 111105 are failures; otherwise the
	 * phone-login flag, other-domain logins and user info are saved, and the update request
	 * follows.
	 */
	private void login(final String email,String password2) {
		PostRequest postRequest = OkGo.post(PregDefine.host
				+ "/user-login/index");
		postRequest.params("account", email);
		postRequest.params("password", password2);
		postRequest.execute(new StringCallback() {
			@Override
			public void onSuccess(String body, Call call, Response response) {

				try {
					JSONObject jobject = new JSONObject(body);
					String code = jobject.optString("ret");
					String msg = jobject.optString("msg");
					if ("111102".equals(code) || "111103".equals(code)
							|| "111104".equals(code) || "111105".equals(code)) {
						showShortToast(msg);
						mThread.onLoginFault();
					} else {
						// 保存是否是手机号登陆
						if (Tools.isMobileNO(email)) {
							// The flag depends on whether the account text passes the
							// mobile-number check, not on which screen was used.
							preferenceUtil.saveBoolean("is_phone_login", true);
						} else {
							preferenceUtil.saveBoolean("is_phone_login", false);
						}
						JSONObject data = jobject.optJSONObject("data");

						// 保存其他应用用户信息
						if (data != null && data.has("other_domain_login")) {
							JSONArray domains = data
									.optJSONArray("other_domain_login");
							BaseTools.domainLogin(mActivity, domains);
						}

						if (data != null) {
							Tools.saveUserinfo(preferenceUtil, data);
						}
						loginSuccessAndUpdateUserInfo();
						// Statistics are written only on the non-failure branch, with type "1".
						loginCollect(true, "1", body, response);
					}
				} catch (JSONException e) {
					printStackTrace(e);
					loginSuccessAndUpdateUserInfo();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				showShortToast(R.string.request_failed);
				mThread.onLoginFault();
				loginCollect(false, "1", null, response);
			}
		});
	}

	/**
	 * Passes an empty openid, so the openid parameter is left off the request.
	 */
	private void loginAsWeiBo(String type, String uid) {
		loginAsWeiBo(type, uid,"");
	}
	/**
	 * Shared by the "weibo", "qq" and "weixin" logins against the same endpoint; openid is added
	 * only when non-empty.
	 */
	private void loginAsWeiBo(final String type, String uid,String openid) {

		GetRequest getRequest = OkGo.get(PregDefine.host
				+ "/user/member/weibologin");
		getRequest.params("t", type);
		getRequest.params("uuid", uid);
		if (!StringUtils.isEmpty(openid)) {
			getRequest.params("openid", openid);
		}
		getRequest.execute(new StringCallback() {
			@Override
			public void onSuccess(String body, Call call, Response response) {
				try {
					JSONObject jobject = new JSONObject(body);
					String code = jobject.optString("ret");
					String msg = jobject.optString("msg");
					// This endpoint uses its own failure codes: "1", "2", "04", "11" and "40".
					if ("1".equals(code) || "2".equals(code) || "04".equals(code) || "11".equals(code)||"40".equals(code)) {
						showShortToast(msg);
						mThread.onLoginFault();
					} else {
						JSONObject data = jobject.optJSONObject("data");
						Tools.saveUserinfo(preferenceUtil, data);
						// 保存其他应用用户信息
						if (data != null && data.has("other_domain_login")) {
							JSONArray domains = data
									.optJSONArray("other_domain_login");
							BaseTools.domainLogin(mActivity, domains);
						}
						loginSuccessAndUpdateUserInfo();
					}
					// Statistics are recorded as "2" for weibo and "5" for weixin; qq records none
					// here.
					if ("qq".equals(type)) {
						//获取unionid的方式单独做埋点道理
					}else if("weibo".equals(type)){
						loginCollect(true,"2",body,response);
					} else if("weixin".equals(type)){
						loginCollect(true,"5",body,response);
					}
				} catch (Exception e) {
					printStackTrace(e);
					loginSuccessAndUpdateUserInfo();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				showShortToast(R.string.request_failed);
				mThread.onLoginFault();
				if ("qq".equals(type)) {
					//获取unionid的方式单独做埋点道理
				}else if("weibo".equals(type)){
					loginCollect(false,"2",null,response);
				} else if("weixin".equals(type)){
					loginCollect(false,"5",null,response);
				}
			}
		});
	}



	/**
	 * Looks up the unionid for the access token. An empty result or a failure shows a toast, sets
	 * setFaultGoMain(false) and reports a fault; a non-empty one continues with loginAsQQ.
	 */
	private void getQQunionid(final String uid,String accessToken){
		QQLoginUnionid.getQqUnionid(accessToken, new QQLoginUnionid.QQLoginUnionidCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String t) {
				if(!TextUtils.isEmpty(t)){
					loginAsQQ(uid, t);
				}else{
					showShortToast("获取unionid失败");
					mThread.setFaultGoMain(false);
					mThread.onLoginFault();
				}

			}

			@Override
			public void onFail(String message) {
				showShortToast("获取unionid失败");
				mThread.setFaultGoMain(false);
				mThread.onLoginFault();
			}
		});
	}

	/**
	 * Sends type "tencent" with the stored uid and the looked-up unionid, and uses the same
	 * failure codes as loginAsWeiBo.
	 */
	private void loginAsQQ(final String uid,String unoinid) {
		GetRequest getRequest = OkGo.get(PregDefine.host + "/user/member/weibologin");
		getRequest.params("t", "tencent");
		getRequest.params("uuid", uid);
		getRequest.params("unionid", unoinid);
		getRequest.execute(new StringCallback() {
			@Override
			public void onSuccess(String body, Call call, Response response) {
				try {
					JSONObject jobject = new JSONObject(body);
					String code = jobject.optString("ret");
					String msg = jobject.optString("msg");
					if ("1".equals(code) || "2".equals(code) || "04".equals(code) || "11".equals(code)||"40".equals(code)) {
						showShortToast(msg);
						mThread.onLoginFault();
					} else {

						JSONObject data = jobject.optJSONObject("data");
						Tools.saveUserinfo(preferenceUtil, data);
						/**保存手机号是否绑定和保存已绑定的状态*/
						Tools.savaBindPhoneState(preferenceUtil, data);

						// 保存其他应用用户信息
						if(data != null && data.has("other_domain_login")){
							JSONArray domains = data.optJSONArray("other_domain_login");
							BaseTools.domainLogin(mActivity, domains);
						}
						loginSuccessAndUpdateUserInfo();
					}
					// Recorded as type "3" whether the ret was a failure code or not.
					loginCollect(true, "3", body, response);
				} catch (JSONException e) {
					printStackTrace(e);
					loginSuccessAndUpdateUserInfo();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				showShortToast(R.string.request_failed);
				mThread.onLoginFault();
				loginCollect(false, "3", null, response);
			}
		});
	}


	/**
	 * 登陆成功后更新用户信息
	 */
	private void loginSuccessAndUpdateUserInfo() {
		// Refreshes the user profile after any login method and turns its result into onLoginEnd
		// or onLoginFault for mThread.
		LinkedHashMap<String, String> requestParam = new LinkedHashMap<String, String>();
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
		String pushTokenSave = sp.getString("geTuiPushToken", "");
		// The push token is sent only when one is stored.
		if(pushTokenSave.length() > 0){
			requestParam.put("pushtoken", pushTokenSave);
		}
		requestParam.put("postype", "2");
		requestParam.put("ub", "1");
		
		// On success with data, the uid and baby fields are stored and mThread.onLoginEnd gets the
		// stored type and birthday. No data leads to onLoginFault. A parse exception still calls
		// onLoginEnd with nulls.
		LmbRequestCallBack callBack = new LmbRequestCallBack() {
			@Override
			public void onStart(int requestId) {
			}

			@Override
			public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
				try {
					
					ResponseResult responseResult = GsonParser.parseLmbResult(responseString, ResponseResult.class);
					// A null data field counts as a failed login even when the request itself
					// succeeded.
					if (responseResult.data != null) {
						JSONObject data = new JSONObject(responseString).getJSONObject("data");
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
						SharedPreferences.Editor spEditor = sp.edit();
						spEditor.putString("loginUser_uid", data.optString("uid"));
						spEditor.commit();
						
						String bbtype = data.optString("bbtype");
						preferenceUtil.saveString("loginUser_bbid", data.optString("bbid"));
						// Maps the server type to the local one: "1"→"2", "3"→"0" with theme baby,
						// "2"→"1" with theme preg, "4"→"3", "0"→"9". Any other value leaves the
						// previous stored type, which startWork does not reset.
						if (bbtype.equals("1")) {
							preferenceUtil.saveString("loginUser_bbtype", "2");
						}else if(bbtype.equals("3")){
							preferenceUtil.saveString("loginUser_bbtype", "0");
							preferenceUtil.saveString("themeStyle","baby");
						}else if (bbtype.equals("2")) {
							preferenceUtil.saveString("loginUser_bbtype", "1");
							preferenceUtil.saveString("themeStyle","preg");
						} else if (bbtype.equals("4")) {
							preferenceUtil.saveString("loginUser_bbtype", "3");
						} else if (bbtype.equals("0")) {
							preferenceUtil.saveString("loginUser_bbtype", "9");
						}
						HashMap<String, String> info = Tools.getUserInfoForUM(mActivity);
						String signature = preferenceUtil.getString("loginUser_signature", "");
						// The analytics field "sign" is "2" without a stored signature and "1"
						// with one.
						if("".equals(signature) || signature.length() <= 0){
							info.put("sign", "2");
						} else {
							info.put("sign", "1");
						}

						MobclickAgent.onEvent(mActivity, "YQ10001", info);

						// Read back after saving, so onLoginEnd gets the mapped local type; for
						// example server "2" arrives as "1".
						String bbType = preferenceUtil.getString("loginUser_bbtype", "");
						String bibaBirthday = preferenceUtil.getString("loginUser_bbbirthday", "");


						// 用户当前uid
						String tvalue = data.optString("uid");
						// 用户是否进入新用户流程
						preferenceUtil.saveString("is_new_user_" + tvalue, data.optString("is_new_user"));
						// 用户是否需要强制绑定手机号
						preferenceUtil.saveString("is_force_bind" + tvalue, data.optString("is_force_bind"));
						// Stored without a uid, unlike the two per-uid keys above it.
						preferenceUtil.saveString("mobile_bind_tips", data.optString("mobile_bind_tips"));

						//保存智能文案开关
						com.prirerix.home.utils.PreferenceUtil.getInstance(mActivity).saveBoolean("intelSwitch", 1 == data.optInt("is_open_photo_recommend") ? true : false);
						//保存网络压缩开关
						com.prirerix.home.utils.PreferenceUtil.getInstance(mActivity).saveBoolean("netUpSwitch", 1 == data.optInt("can_publish_record_34g") ? true : false);
						
						
						// onResume and Type_Ad_Jump later read the same stored type to choose
						// between main and the baby-state form.
						mThread.onLoginEnd(bbType, bibaBirthday);
					} else {
						mThread.onLoginFault();
					}
				} catch (Exception e) {
					printStackTrace(e);
					mThread.onLoginEnd(null, null);
				}
			}

			@Override
			public void onFault(int requestId, String requestUrl, String responseMsg) {
				mThread.onLoginFault();
			}
		};
		// Runs on the shared pool with request id 3 as a GET.
		LmbRequestRunabel requestRunabel = new LmbRequestRunabel(mActivity, 3,
				PregDefine.host + "/user/member/update", LmbRequestRunabel.GET,
				requestParam, callBack);
		executorService.execute(requestRunabel);
	}

	private void getAdData() {
		// The uid parameter is sent only when a uid is stored; at launch this may still be the
		// previous session's value.
		String uid = preferenceUtil.getString("loginUser_uid", "");
		final LinkedHashMap<String, String> requestParam = new LinkedHashMap<String, String>();

		if (!TextUtils.isEmpty(uid)) {
			requestParam.put("uid", uid);
		}

		LmbRequestCallBack callBack = new LmbRequestCallBack() {

			@Override
			public void onStart(int requestId) {
			}

			@Override
			public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
				try {
					// Called on every successful response, before the body is parsed.
					mThread.onAdEnd();

					org.json.JSONObject jsonObject = new JSONObject(
							responseString);
					String code = jsonObject.optString("ret");
					String timestamp = jsonObject.optString("timestamp");
					// A non-"0" ret leaves the cached launch picture untouched and reports no
					// data.
					if (!"0".equals(code)) {
						mThread.onAdNoData();
						return;
					}
					// A response without data clears the cached launch picture and reports both no
					// data and a fault.
					if(!jsonObject.has("data")) {
						cleanLaunchImage();
						mThread.onAdNoData();
						mThread.onAdFault();
						return;
					}
					org.json.JSONObject data = jsonObject.getJSONObject("data");

					//保存launch图片
					if (data != null && data.has("launch_image")) {
						// Only an object value is stored; anything else clears the cache, so the
						// next launch shows the built-in picture.
						if (data.get("launch_image") instanceof org.json.JSONObject) {
							org.json.JSONObject launch_image = data.getJSONObject("launch_image");
							if (launch_image != null) {
								String pic = launch_image.optString("pic");
								String text = launch_image.optString("text");
								String type = launch_image.optString("type");

								// Keys end with the current uid, so each account has its own
								// launch picture. The response timestamp is kept for the same-day
								// check in showIllustrations.
								preferenceUtil.saveString("launch_image_pic_" + AppManagerWrapper.getInstance().getAppManger().getUid(SplashScreenActNew.this), pic);
								preferenceUtil.saveString("launch_image_text_" + AppManagerWrapper.getInstance().getAppManger().getUid(SplashScreenActNew.this), text);
								preferenceUtil.saveString("launch_image_time_" + AppManagerWrapper.getInstance().getAppManger().getUid(SplashScreenActNew.this), timestamp);
								preferenceUtil.saveString("launch_image_type_" + AppManagerWrapper.getInstance().getAppManger().getUid(SplashScreenActNew.this), type);

							} else {
								cleanLaunchImage();
							}
						} else {
							cleanLaunchImage();
						}
					} else {
						cleanLaunchImage();
					}

					//大图开屏


					if (data == null) {
						mThread.onAdNoData();
						return;
					}
					// Ads need ad_ext.ad_count of at least 1 and a non-empty ad_list; otherwise
					// the code reports no data and returns before showAdView is scheduled.
					org.json.JSONObject adExt = data.optJSONObject("ad_ext");
					if (adExt == null || !adExt.has("ad_count")) {
						mThread.onAdNoData();
						return;
					}
					int adCount = adExt.optInt("ad_count");
					if (adCount < 1) {
						mThread.onAdNoData();
						return;
					}
					// Stored in the field so the delayed runnable below can read it.
					adArrayData = data.getJSONArray("ad_list");
					if (adArrayData.length() < 1) {
						mThread.onAdNoData();
						return;
					}
				} catch (Exception e) {

					// After a fault the delayed showAdView still runs, but it returns at once
					// unless adArrayData was already filled.
					printStackTrace(e);
					mThread.onAdFault();
				}

				// The two-second delay keeps the launch picture up before the ad pager replaces
				// it.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						showAdView(adArrayData);
					}
				}, 2000);
			}

			@Override
			public void onFault(int requestId, String requestUrl, String responseMsg) {
				mThread.onAdFault();
			}
		};
		// Request id 4, a GET on the shared pool.
		LmbRequestRunabel requestRunabel = new LmbRequestRunabel(mActivity,
				4, PregDefine.host
						+ "/preg/ad/adsplash", LmbRequestRunabel.GET,
				requestParam, callBack);

		executorService.execute(requestRunabel);
	}

	/**
	 * Blanks all four per-uid launch-picture keys, so showIllustrations falls back to the built-in
	 * picture.
	 */
	private void cleanLaunchImage() {
		preferenceUtil.saveString("launch_image_pic_" + AppManagerWrapper.getInstance().getAppManger().getUid(SplashScreenActNew.this), "");
		preferenceUtil.saveString("launch_image_text_" + AppManagerWrapper.getInstance().getAppManger().getUid(SplashScreenActNew.this), "");
		preferenceUtil.saveString("launch_image_time_" + AppManagerWrapper.getInstance().getAppManger().getUid(SplashScreenActNew.this), "");
		preferenceUtil.saveString("launch_image_type_" + AppManagerWrapper.getInstance().getAppManger().getUid(SplashScreenActNew.this), "");
	}

	/**
	 * 显示引导页
	 */
	private void showIllustrations() {
		// All four values are read under the current uid, the same keys that getAdData writes.
		String picUrl = preferenceUtil.getString("launch_image_pic_" + AppManagerWrapper.getInstance().getAppManger().getUid(this), "");
		String text = preferenceUtil.getString("launch_image_text_" + AppManagerWrapper.getInstance().getAppManger().getUid(this), "");
		String time = preferenceUtil.getString("launch_image_time_" + AppManagerWrapper.getInstance().getAppManger().getUid(this), "");
		String type = preferenceUtil.getString("launch_image_type_" + AppManagerWrapper.getInstance().getAppManger().getUid(this), "");
		try {
			if (!TextUtils.isEmpty(picUrl)) {
				// With a stored time the picture is shown only on the same calendar date it was
				// saved; without one it is shown with no check.
				if (!TextUtils.isEmpty(time)) {
					// The stored time is in seconds, matching the current time divided by 1000.
					// Both are formatted to text and parsed back as Timestamps for the date
					// comparison.
					String startTime = ToolDate.timeStampFormatDate("yyyy-MM-dd HH:mm:ss", Long.valueOf(time));
					String endTime = ToolDate.timeStampFormatDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() / 1000);
					if (ToolDate.isTheSameDate(Timestamp.valueOf(startTime), Timestamp.valueOf(endTime))) {
						ImageLoaderNew.loadStringRes(iv_illustrations, picUrl, DefaultImageLoadConfig.defConfigMidle_FIT_CENTER());
						if (!TextUtils.isEmpty(type)) {
							ToolCollecteData.collectStringData(this, "21520", type + "| | | | ");
						}
						if (!TextUtils.isEmpty(text)) {
							txt_splash_screen_text.setVisibility(View.VISIBLE);
							txt_splash_screen_text.setText(text);
						} else {
							txt_splash_screen_text.setVisibility(View.GONE);
						}
					} else {
						// A picture saved on an earlier date is cleared so it is not shown again.
						cleanLaunchImage();
						iv_illustrations.setImageResource(R.drawable.pp_v5032_start_pic);
					}
				} else {
					ImageLoaderNew.loadStringRes(iv_illustrations, picUrl, DefaultImageLoadConfig.defConfigMidle_FIT_CENTER());
					if (!TextUtils.isEmpty(type)) {
						ToolCollecteData.collectStringData(this, "21520", type + "| | | | ");
					}
					if (!TextUtils.isEmpty(text)) {
						txt_splash_screen_text.setVisibility(View.VISIBLE);
						txt_splash_screen_text.setText(text);
					} else {
						txt_splash_screen_text.setVisibility(View.GONE);
					}
				}
			} else {
				iv_illustrations.setImageResource(R.drawable.pp_v5032_start_pic);
			}
		} catch (Exception e) {
			// A malformed time (NumberFormatException) or timestamp clears the cache and shows the
			// built-in picture.
			cleanLaunchImage();
			iv_illustrations.setImageResource(R.drawable.pp_v5032_start_pic);
		}
	}

	/**
	 * Builds one page per ad, but the loop stops at the first GIF. A GIF first in the list is
	 * therefore the only page, and images before a GIF stay in front of it. The container stays
	 * hidden until the first image or GIF finishes loading.
	 */
	private void showAdView(final JSONArray data) {
		// Returns at once for null or empty data, which covers the call that getAdData makes after
		// a fault.
		if (data == null || data.length() == 0) {
			return;
		}
		try {
			mViewpager = (ViewPager) findViewById(R.id.viewpager);
			txt_skip = (TextView) findViewById(R.id.txt_skip);

			adFlayout = (FrameLayout) findViewById(R.id.ad_fl);
			final RadioGroup rg = (RadioGroup) findViewById(R.id.dot_rg);
			rg.setVisibility(View.INVISIBLE);
			// Hidden until a load callback below makes them visible, so a blank pager is never
			// shown.
			mViewpager.setVisibility(View.INVISIBLE);

			int dataSize = data.length();
			// Records the first ad's exposure at index 0 before any page is built.
			ToolCollecteData.collectStringData(mActivity, "20003", 1 + "|"
					+ data.getJSONObject(0).optString("id") + "|" + 0
					+ "|0");
			final ArrayList<View> adViews = new ArrayList<View>();
			rg.removeAllViews();
			for (int i = 0; i < dataSize; i++) {
				final int index = i;
				final JSONObject jsonObject = data.getJSONObject(index);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				final String advid = jsonObject.optString("id");// 广告id
				String subtitle = jsonObject.optString("subtitle");// 自定义底部展示
				String pic_suffix = jsonObject.optString("pic_suffix");

				// A GIF sets the countdown to its own showtime, replacing any seconds added by
				// earlier images.
				if ("gif".equals(pic_suffix)) {
					formatShowtime = BaseTools.inParseInt(jsonObject.optString("showtime"));
					isGif = true;
					gifView = new GifImageView(this);
					gifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					gifView.setLayoutParams(layoutParams);
					UpScrollAdLayout adContentLayout = new UpScrollAdLayout(this);
					adContentLayout.addAdContentView(gifView);
					adContentLayout.setJumpBtn(subtitle);
					adViews.add(adContentLayout);
					TagInfo tagInfo = new TagInfo();
					tagInfo.mData = jsonObject;
					tagInfo.mIndex = index;
					adContentLayout.setTag(tagInfo);
					String files = jsonObject.optString("files");
					// Downloads the GIF bytes asynchronously. When they arrive, the view plays
					// once for the GIF's duration; even with null bytes the statistics are written
					// and the container is shown.
					new GifDataDownloader() {
						@Override
						protected void onPostExecute(byte[] bytes) {
							if (bytes != null) {
								gifView.setBytes(bytes);
								displayDuration = gifView.getDuration();
								gifView.setPlayOnce(displayDuration);
							}
							// isGif is true in this branch, so the GIF type value is used.
							int typeValue = isGif ? 263:24;
							BaseTools.collectStringData(SplashScreenActNew.this, "10291", 1 + "|" + typeValue + "|" + advid + "| | ");
							adFlayout.setVisibility(View.VISIBLE);
							mViewpager.setVisibility(View.VISIBLE);
						}
					}.execute(files);
					// The first scroll or click disables every page so only one ad action is
					// handled. A page without TagInfo data is ignored.
					adContentLayout.setActionCallback(new UpScrollAdLayout.AdActionCallback() {
						@Override
						public void onScrollAdOrClickAd(View currentView) {
							for(int i = 0; i < adViews.size(); i++){
								adViews.get(i).setOnClickListener(null);
								adViews.get(i).setClickable(false);
							}
							if(currentView.getTag() != null && ((TagInfo)(currentView.getTag())).mData != null){
								mThread.onAdClick(currentView);
							}else{
								//如果当前的广告view无数据则不处理，主要防止广告切换的时候快速点击
							}
						}
					});
					// Ends the loop, so no pages or dots follow a GIF.
					break;
				} else {
					// Each image adds three seconds; three images give a 9-second countdown.
					formatShowtime += 3;
					isGif = false;
					ImageView imageView = new ImageView(this);
					imageView.setLayoutParams(layoutParams);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

					UpScrollAdLayout adContentLayout = new UpScrollAdLayout(this);
					adContentLayout.addAdContentView(imageView);
					adContentLayout.setJumpBtn(subtitle);
					adViews.add(adContentLayout);
					TagInfo tagInfo = new TagInfo();
					tagInfo.mData = jsonObject;
					tagInfo.mIndex = index;
					adContentLayout.setTag(tagInfo);
					adContentLayout.setActionCallback(new UpScrollAdLayout.AdActionCallback() {
						@Override
						public void onScrollAdOrClickAd(View currentView) {
							for(int i = 0; i < adViews.size(); i++){
								adViews.get(i).setOnClickListener(null);
								adViews.get(i).setClickable(false);
							}
							if(currentView.getTag() != null && ((TagInfo)(currentView.getTag())).mData != null){
								mThread.onAdClick(currentView);
							}else{
								//如果当前的广告view无数据则不处理，主要防止广告切换的时候快速点击
							}
						}
					});

					String files = jsonObject.optString("files");
					String fix_files = jsonObject.optString("fix_files");
					// The alternative picture is used only when the server sent one and the screen
					// is tall enough for userFixImage.
					if(!TextUtils.isEmpty(fix_files) && userFixImage()){
						files = fix_files;
					}
					// The first completed load shows the container. Statistics use index+1, so the
					// first image is reported as position 1.
					imageLoader.displayImage(files, imageView,
							options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
															  View view, Bitmap loadedImage) {
									int typeValue = isGif ? 263:24;
									BaseTools.collectStringData(SplashScreenActNew.this, "10291", (index + 1) + "|" + typeValue + "|" + advid
											+ "| | ");

									adFlayout.setVisibility(View.VISIBLE);
									mViewpager.setVisibility(View.VISIBLE);
								}
							});
					// One indicator dot per image page, with 5 dp margins on each side.
					RadioButton dot = new RadioButton(SplashScreenActNew.this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( // 定义radioGroup内容的布局方式
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					dot.setLayoutParams(params);
					dot.setButtonDrawable(R.drawable.loading_dot_selector);
					params = new RadioGroup.LayoutParams(
							RadioGroup.LayoutParams.WRAP_CONTENT,
							RadioGroup.LayoutParams.WRAP_CONTENT);
					params.leftMargin = LocalDisplay.dp2px(5);
					params.rightMargin = LocalDisplay.dp2px(5);
					rg.addView(dot, params);
				}
			}

			// The adapter is attached only once.
			if (mViewpager.getAdapter() == null) {
				mViewpager.setAdapter(new ImageViewGifViewLoadingAdapter(adViews));
			}
			txt_skip.setVisibility(View.VISIBLE);

			// Image pages advance after three seconds, and the dots show only for two or more
			// images, with the first one checked.
			if(!isGif){
				mHandler.sendEmptyMessageDelayed(1, 3000);
				if (dataSize < 2) {
					rg.setVisibility(View.GONE);
				} else {
					rg.setVisibility(View.VISIBLE);
					((RadioButton)rg.getChildAt(0)).setChecked(true);
				}
			} else {
				// A GIF with a showtime of 0 leaves mThread's GIF time unset.
				if(formatShowtime != 0){
					mThread.setGifTime(formatShowtime * 1000);
				}
				gifView.startAnimation();
			}
			// The countdown starts with its first tick one second later, after the text below
			// shows the full value.
			adShowTimeHandler.postDelayed(adShowTimeRunnable, 1000);
			txt_skip.setText(formatShowtime + "s 跳过");

			// Exposure links are reported for the first ad here; later pages report theirs on
			// selection.
			if(data.length() > 0){
				JSONArray exposureurls = data.getJSONObject(0).optJSONArray("exposureurls");
				if(exposureurls != null && exposureurls.length() > 0){
					ArrayList<String> urls = new  ArrayList<String>();
					for(int i=0;i<exposureurls.length();i++){
						urls.add(exposureurls.optString(i));
					}
					//广告遭刷，第三方版本的统计
					BrushAd.expoSureUrl(mActivity,urls);
				}
			}

			// On each page change, dots, statistics and exposure links are updated only while the
			// dot group is not GONE, meaning at least two image pages. Image mode then reschedules
			// the advance for two seconds.
			mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int index) {
					// 统计调用
					try {
						final JSONObject jsonObject = data
								.getJSONObject(index);
						final String advid = jsonObject
								.optString("id");// 广告id
						if (rg.getVisibility() != View.GONE) {
							((RadioButton) rg.getChildAt(index))
									.setChecked(true);
							ToolCollecteData.collectStringData(mActivity,
									"20003", 1 + "|" + advid + "|" + index + "|0");
							
							
							JSONArray exposureurls = data.getJSONObject(index).optJSONArray("exposureurls");
							if(exposureurls != null && exposureurls.length() > 0){
								ArrayList<String> urls = new  ArrayList<String>();
								for(int i=0;i<exposureurls.length();i++){
									urls.add(exposureurls.optString(i));
								}
								//广告遭刷，第三方版本的统计
								BrushAd.expoSureUrl(mActivity,urls);
							}
							
							int typeValue = isGif ? 263:24;
							BaseTools.collectStringData(SplashScreenActNew.this,
									"10291", (index + 1) + "|" +  typeValue + "|" + advid
									+ "| | ");
						}
					} catch (Exception e) {
						printStackTrace(e);
					}
					if(!isGif){
						mHandler.removeMessages(1);
						mHandler.sendEmptyMessageDelayed(1, 2000);
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});

			// Skip cancels auto-advance or GIF play-once, ends the ads, marks the skip for
			// Type_Main and stops the countdown.
			txt_skip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(!isGif){
						mHandler.removeMessages(1);
					} else {
						if(gifView != null){
							gifView.removePlayPlayOnceMessages();
						}
					}
					mThread.onAdFinish();
					isClickSkip = true;
					adShowTimeHandler.removeCallbacks(adShowTimeRunnable);
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serves the prebuilt ad views: instantiateItem adds the list's view to the pager and
	 * destroyItem removes it again.
	 */
	private class ImageViewGifViewLoadingAdapter extends PagerAdapter {

		private ArrayList<View> images;

		public ImageViewGifViewLoadingAdapter(ArrayList<View> images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page key is the view itself, so a view and its key are matched by identity.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(images.get(arg1));
			return images.get(arg1);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	protected ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * 按钮点击事件的广告数据
	 * 
	 */
	public class TagInfo {
		/**
		 * Each ad layout carries one as its tag; the click path and Type_Ad_Jump read the ad JSON
		 * and its page index from it.
		 */
		public JSONObject mData = null;
		public int mIndex = 0;
	}

	/**
	 * Holds the activity only weakly, so a pending delayed message does not keep a destroyed
	 * activity alive.
	 */
	static private class ControllerHandler extends Handler {
		WeakReference<SplashScreenActNew> activityRef = null;

		public ControllerHandler(SplashScreenActNew activity) {
			this.activityRef = new WeakReference<SplashScreenActNew>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SplashScreenActNew guideAct = activityRef.get();
			// Returns when the activity is gone or no ad pager was ever shown.
			if (guideAct == null || guideAct.mViewpager == null) {
				return;
			}
			int index = guideAct.mViewpager.getCurrentItem();
			// On the last page the ads end, otherwise the next page is shown; with 3 pages and
			// index 2, 3-1 <= 2 ends them.
			if (guideAct.mViewpager.getAdapter().getCount() - 1 <= index) {
				guideAct.mThread.onAdFinish();
			} else {
				guideAct.mViewpager.setCurrentItem(++index);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Goes straight to main when the ad is neither finished nor succeeded-without-data, when
		// the user skipped, or when the "jdad24" setting is not "1" (default "1"). Otherwise the
		// SDK splash ad loads, and its listener opens main afterwards.
		case SplashScreenThread.Type_Main:// 进入首页或展示闪屏广告
			if ((!mThread.ismAdFinish() && !mThread.ismAdSuccessAndNoData())
					|| isClickSkip || !"1".equals(PreferenceUtil.getInstance(this).getString("jdad24", "1"))) {
				startMainAct();
			} else {
				showSplashAD.loadAD("SPLASH_AD_POS_ID_PLACEHOLDER");
			}
			break;
		// Opens the baby-state form and closes the launch screen.
		case SplashScreenThread.Type_Select_Baby_State:// 宝宝信息登记
			ChooseBabyStateAct.startActivity(mActivity);
			mActivity.finish();
			break;
		// Records the failed login method before switching to the login screen.
		case SplashScreenThread.Type_Login:
			loginFailCollect(currentLoginType);
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginAct2.class);
			startActivity(loginIntent);
			mActivity.finish();
			break;
		// Stops page auto-advance while the click is handled and shows a loading dialog.
		case SplashScreenThread.Type_Ad_Click:
			mHandler.removeMessages(1);
			showLoadingDialog(this);
			break;
		case SplashScreenThread.Type_Ad_Jump:
			String uid = AppManagerWrapper.getInstance().getAppManger().getUid(this);
			// Uses the per-uid key that loginSuccessAndUpdateUserInfo writes as "is_force_bind"
			// followed directly by the uid; a missing value counts as "0".
			String mFroce_bind = preferenceUtil.getString("is_force_bind" + uid, "0");
			// A bound phone, or no forced binding, allows the ad jump; otherwise the phone-binding
			// flow opens with flag 3.
			if (Tools.isBindPhoneState(this) || !"1".equals(mFroce_bind)) {
				String bbtype = preferenceUtil.getString("loginUser_bbtype", "");

				dismissLoading(this);
				// 他妈和宝妈版没有记录为备孕妈妈的，跳转画像
				if ("2".equals(bbtype) || "1".equals(bbtype) || "0".equals(bbtype)) {
					// Only types "0", "1" and "2" follow the ad target; any other stored type
					// opens the baby-state form.
					View contentView = (View) msg.obj;
					if (contentView != null && contentView.getTag() != null) {
						TagInfo tagInfo = (TagInfo) contentView.getTag();
						JSONObject jsonObject = tagInfo.mData;
						int index = tagInfo.mIndex;
						try {

							String advid = jsonObject.optString("id");// 广告id
							BaseTools.collectStringData(mActivity, "20003", 1 + "|" + advid + "|" + index + "|" + "1" + "| ");

							int typeValue = isGif ? 263:24;
							BaseTools.collectStringData(SplashScreenActNew.this, "10292", 1 + "|" + typeValue + "|" + advid + "| | ");
						} catch (Exception e) {
							printStackTrace(e);
						}
						// 如果已经登陆则跳转到广告页面
						if (Tools.getCookie(mActivity) != null && preferenceUtil.getString("loginUser_uid", null) != null) {

							// Type "1" ads carry their target in tid, and all others in url.
							String type = jsonObject.optString("type");
							String typeValue = "1".equals(type) ? jsonObject.optString("tid") : jsonObject.optString("url");

							JSONArray brushurls = jsonObject.optJSONArray("brushurls");
							if (brushurls != null && brushurls.length() > 0) {
								ArrayList<String> urls = new ArrayList<String>();
								for (int i = 0; i < brushurls.length(); i++) {
									urls.add(brushurls.optString(i));
								}
								// 广告遭刷，第三方版本的统计
								BrushAd.expoSureUrl(mActivity, urls);
							}

							Bundle bundle = new Bundle();
							bundle.putString("typeId", type);
							bundle.putString("typeValue", typeValue);
							bundle.putString("flag", "splash");
							// If Common cannot open the target, the ads end normally. If it opens,
							// the page advance stops and mAdHaveJumped lets onResume route the
							// user on return.
							boolean jumpFromAD = Common.JumpFromAD(mActivity, bundle);

							if (!jumpFromAD) {
								mThread.onAdFinish();
							}else{
								mHandler.removeMessages(1);
								mAdHaveJumped = true;
							}
						}
					}
				} else {
					// 引导页
					ChooseBabyStateAct.startActivity(mActivity);
					mActivity.finish();
				}
			} else {
				Intent intent = new Intent(this, PhoneFindPwdActivity.class);
				intent.putExtra("flag", 3);
				startActivity(intent);
				mActivity.finish();
			}
		default:
			break;
		}
		return false;
	}

	/**
	 * 请求应用配置
	 */
	private void requestApmConfig() {
		// Fetches the app config: a DNS switch, probe links and an HTTPS switch. Failures and
		// non-"0" rets change nothing.
		String url = PregDefine.host + "/tool-cnf/app";
		LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>();
		requestParams.put("mvc", "1");

		LmbRequestCallBack callBack = new LmbRequestCallBack() {

			@Override
			public void onStart(int requestId) {
			}

			@Override
			public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
				try {
					if (TextUtils.isEmpty(responseString))
						return;
					JSONObject json = new JSONObject(responseString);
					if (json.has("ret")) {
						String status = json.optString("ret");
						if ("0".equals(status)) {
							if (!json.has("data")) {
								return;
							}
							JSONObject dataObj = json.optJSONObject("data");
							// The DNS switch on the shared OkGo instance is on only when
							// dns_is_open is exactly 1.
							if (dataObj.has("dns_is_open") && 1 == dataObj.optInt("dns_is_open")) {
								OkGo.getInstance().isOpenDns = true;
							} else {
								OkGo.getInstance().isOpenDns = false;
							}
							// 域名检测
							if (dataObj.has("req_link_list")) {
								// Empty entries are dropped; the rest are requested once each by
								// execRequestTask.
								JSONArray array = dataObj.optJSONArray("req_link_list");
								if (array != null && array.length() > 0) {
									ArrayList<String> link_urls = new ArrayList<String>();
									int size = array.length();
									for (int i = 0; i < size; i++) {
										String requetsUrl = array.optString(i);
										if (!TextUtils.isEmpty(requetsUrl))
											link_urls.add(requetsUrl);
									}
									execRequestTask(link_urls);
								}
							}

							// https控制
							int https_is_open = dataObj.optInt("https_is_open");
							// A value of 1 stores the HTTPS preference and replaces the shared
							// host fields with their HTTPS versions, which affects only requests
							// built afterwards.
							if (https_is_open == 1) {
								com.prirerix.home.utils.PreferenceUtil.getInstance(SplashScreenActNew.this).saveBoolean("Environment_https", true);
								// 切换到https环境
								BaseDefine.host = BaseDefine.getHttpshost();
								BaseDefine.group_chat_host = BaseDefine.getHttpsGroup();
								BaseDefine.mall_host = BaseDefine.getHttpsMallHost();
							} else {
								com.prirerix.home.utils.PreferenceUtil.getInstance(SplashScreenActNew.this).saveBoolean("Environment_https", false);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFault(int requestId, String requestUrl, String responseMsg) {
			}
		};

		LmbRequestRunabel requestRunabel = new LmbRequestRunabel(this,
				1, url, requestParams, callBack);

		executorService.execute(requestRunabel);
	}

	/**
	 * 防止用户退出
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Empty messages are skipped, so server replies with an empty msg show no toast.
	 */
	@Override
	public void showShortToast(String message) {
		try {
			if (!message.equals("")) {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes a string resource id, as used for R.string.request_failed.
	 */
	public void showShortToast(Integer message) {
		try {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sends one GET per link with a 10-second connect timeout and does not wait for the results.
	 */
	private void execRequestTask(ArrayList<String> requetsUrl){
		try {
			OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
			httpBuilder.connectTimeout(10, TimeUnit.SECONDS);
			OkHttpClient okHttpClient = httpBuilder.build();
			for(String url : requetsUrl){
				Request request = new Request.Builder().get().url(url).build();
				Call call = okHttpClient.newCall(request);
				call.enqueue(new okhttp3.Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
					}

					@Override
					public void onResponse(Call call, final Response response) throws IOException {
						// Closing the response releases its connection; failures are ignored.
						if (response != null) {
							response.close();
						}

					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Discards the exception, so errors passed here are not logged.
	 */
	private void printStackTrace(Exception e){
	}

	/**
	 * 判断是否使用fix_files广告图片
	 * @return
	 */
	private boolean userFixImage(){
		// Uses the screen width-to-height ratio; for example 1080×2340 gives 0.46 and uses
		// fix_files, while 1080×1920 gives 0.5625 and does not.
		int screenWidth = LocalDisplay.SCREEN_WIDTH_PIXELS;
		int screenHeight = LocalDisplay.SCREEN_HEIGHT_PIXELS;
		//适配全面屏等大屏显示
		float ratio = ((float)(screenWidth))/screenHeight;
		if(ratio < 0.52){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Finishes this screen when the local broadcast with action finish_main_index_activity
	 * arrives.
	 */
	private class FinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("finish_main_index_activity".equals(intent.getAction())) {
				finish();
			}
		}
	}

}
