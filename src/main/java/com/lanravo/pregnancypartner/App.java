/*
 * Application entry that picks server hosts from stored environment settings, registers the
 * app-wide managers and launcher, and starts the audio, IM, streaming, skin and network services.
 * onCreate sets the static instance and reads the weight page links and host settings before
 * calling the base onCreate, then wires the app manager and the audio players. It also keeps
 * process-wide state used by other screens: the chat socket, the chosen images, the weight refresh
 * flag, one shared HTTP service, and a list of open weight-entry activities that can be finished
 * together.
 */
package com.lanravo.pregnancypartner;

import android.text.TextUtils;

import com.audio.player.GlobalAudioManager;
import com.audio.player.floating.FloatingFactory;
import com.audio.player.notification.NotificationFactory;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.prirerix.home.FetalMovement.FetalMovementUtils;
import com.prirerix.home.base.IPregManager;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.member.course.audio.CourseAudioFloatingManager;
import com.prirerix.home.member.course.audio.CourseAudioInfoRecorder;
import com.prirerix.home.member.course.audio.CourseAudioNotificationManager;
import com.prirerix.home.music.MusicNotificationManager;
import com.prirerix.home.music.MusicPlayerTotalControl;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseApplication;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.domain.LmbShareConfigData;
import com.lanravo.lib_live.im.cache.LiveCache;
import com.lanravo.lib_live.im.preference.Preferences;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.skin.SkinManager;
import com.lanravo.utils.NetworkStatusManager;
import com.lanravo.utils.Tools;

public class App extends BaseApplication {
    public static LmbShareConfigData mDefaultShareData;
    /** 群聊/私信的 socket.io 连接，由聊天页建立 */
    public com.koushikdutta.async.http.socketio.SocketIOClient mclient;
    /** 相册选图时已选中的图片 */
    public java.util.List<com.lanravo.entity.Images> imageChose = new java.util.ArrayList<com.lanravo.entity.Images>();
    public static App instance;
    /** 体重管理的 H5 地址（称重说明、购买健康秤等）：首页取到后存在配置 WEIGHTH5 下 */
    public com.prirerix.home.entity.PrefWeightHomeH5url weightH5;
    /** 有新的体重记录，体重首页回来时刷新评估、饮食、运动 */
    public boolean isRefreshEvaluate;
    private com.lanravo.services.HttpRequestService httpRequestService;
    /** 体重录入流程中打开的页面 */
    private final java.util.List<android.app.Activity> activities = new java.util.ArrayList<android.app.Activity>();

    @Override
    public void onCreate() {
        // Set first so code reached from the rest of start-up can find the application through the
        // static field.
        instance = this;
        // The stored JSON is parsed into the weight page links, which the home page saved under
        // WEIGHTH5.
        weightH5 = new com.google.gson.Gson().fromJson(PreferenceUtil.getInstance(this).getString("WEIGHTH5", ""),
                com.prirerix.home.entity.PrefWeightHomeH5url.class);
        // 可切换环境
		if (BaseDefine.swappableEnvironment) {
			// In switchable builds the debug flag and address segment come from preferences, so
			// the environment chosen earlier survives a restart.
			BaseDefine.DEBUG = PreferenceUtil.getInstance(this).getBoolean("Environment_DEBUG", false);
			BaseDefine.NetAddr = PreferenceUtil.getInstance(this).getString("Environment_NetAddr", "");
			boolean https = PreferenceUtil.getInstance(this).getBoolean("Environment_https", false);
			if (https) {
				BaseDefine.host = BaseDefine.getHttpshost();
				BaseDefine.group_chat_host = BaseDefine.getHttpsGroup();
				BaseDefine.mall_host = BaseDefine.getHttpsMallHost();
			} else {
				// Without https, the three hosts are plain http names with NetAddr inserted right
				// after the subdomain prefix.
				BaseDefine.host = "http://open." + BaseDefine.NetAddr + "app.example";
				BaseDefine.mall_host = "http://mall." + BaseDefine.NetAddr + "app.example";
				BaseDefine.group_chat_host = "http://api.group." + BaseDefine.NetAddr + "app.example";
			}
		} else{
			// Outside switchable builds only the https choice is read; otherwise NetAddr and the
			// hosts keep their built-in values.
			boolean https = PreferenceUtil.getInstance(this).getBoolean("Environment_https", false);
			if (https) {
				BaseDefine.host = BaseDefine.getHttpshost();
				BaseDefine.group_chat_host = BaseDefine.getHttpsGroup();
				BaseDefine.mall_host = BaseDefine.getHttpsMallHost();
			}
		}
		// Built after NetAddr may have been replaced, so the check-in link follows the chosen
		// environment.
		PregDefine.checkin_key = "http://m."+BaseDefine.NetAddr+"app.example/checkin?t_skey=";

    	// One hour is 60 × 60 × 1000 = 3,600,000 ms; split into 12 it gives 300,000 ms, five
    	// minutes per segment.
    	FetalMovementUtils.TotalTime = 60 * 60 * 1000;
    	FetalMovementUtils.SpliteTime = FetalMovementUtils.TotalTime / 12;
		BaseDefine.CLIENT_FLAG = "preg";
        // The host, client flag and fetal-movement values are all assigned before the base
        // start-up runs.
        super.onCreate();
        PregAppManagerImpl appMangaer = new PregAppManagerImpl();
        // The application is set on the wrapper before the manager, and the launcher is injected
        // for IPregManager users.
        AppManagerWrapper.getInstance().setmApplication(this);
        AppManagerWrapper.getInstance().setAppManager(appMangaer);
        IPregManager.InjectLauncher(new PregLauncher());

    	String tmpclient_ver =  Tools.getAppVersionName(this);
    	// An empty version name leaves the default client_ver in place.
    	if(!TextUtils.isEmpty(tmpclient_ver)){
    		PregDefine.client_ver = tmpclient_ver;
    	}

		// audio player init
		GlobalAudioManager.getInstance().init(this);
		CourseAudioInfoRecorder.getInstance().init(this);

		// register player floating & notification manager
		// mini播放器
		FloatingFactory.getInstance().register("course", CourseAudioFloatingManager.class);
		// 通知栏
		NotificationFactory.getInstance().register("course", CourseAudioNotificationManager.class);
		// Course audio registers both a floating mini player and a notification under "course";
		// music registers only a notification under "music".
		NotificationFactory.getInstance().register("music", MusicNotificationManager.class);
		// 音乐播放总控制
		MusicPlayerTotalControl.getInstance(this).init();
    }

	@Override
	protected void initSdk() {
		// Base SDK set-up runs first; then the IM client gets the context cache and any saved
		// login, and after it the streaming, skin and network services start.
		super.initSdk();
		// 云信
		LiveCache.setContext(this);
		NIMClient.init(this, getLoginInfo(), getOptions());

		// 七牛
		StreamingEnv.init(getApplicationContext());

		// 皮肤
		SkinManager.getInstance().init(this, BaseDefine.DEBUG);

		// 判断网络状态
		NetworkStatusManager.init(this);

	}

	// 如果已经存在用户登录信息，返回LoginInfo，否则返回null即可
	public LoginInfo getLoginInfo() {
		// Both account and token must be non-empty to log in automatically; the cache gets a
		// lower-cased account while the LoginInfo keeps the stored case.
		String account = Preferences.getUserAccount();
		String token = Preferences.getUserToken();

		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
			LiveCache.setAccount(account.toLowerCase());
			return new LoginInfo(account, token);
		} else {
			return null;
		}
	}

	public SDKOptions getOptions() {
		// Default options, with no fields changed.
		return new SDKOptions();
	}


    /**
     * Synchronized lazy creation, so concurrent callers share one service instance.
     */
    public synchronized com.lanravo.services.HttpRequestService getHttpRequestService() {
        if (httpRequestService == null) {
            httpRequestService = new com.lanravo.services.HttpRequestService();
        }
        return httpRequestService;
    }

    /** 有了新记录：体重首页下次显示时刷新 */
    public void refreshAll() {
        // Only sets the flag; the weight home page reads it when it shows again.
        isRefreshEvaluate = true;
    }

    public void addActivity(android.app.Activity activity) {
        // Duplicates are skipped, so each activity is finished at most once per clear.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public java.util.List<android.app.Activity> getAllActivities() {
        return activities;
    }

    /** 关闭记下的全部页面 */
    public void removeAllActivity() {
        for (android.app.Activity activity : activities) {
            // Each recorded page is finished, then the list is emptied so finished activities are
            // no longer held.
            activity.finish();
        }
        activities.clear();
    }

    /** 关闭记下的页面，体重首页除外 */
    public void removeAllActivityExclude() {
        // An explicit iterator lets entries be removed while looping without a
        // ConcurrentModificationException; weight home pages stay both open and in the list.
        java.util.Iterator<android.app.Activity> it = activities.iterator();
        while (it.hasNext()) {
            android.app.Activity activity = it.next();
            if (!(activity instanceof com.lanravo.pregnancypartner.weight.activity.WeightMainActivity)) {
                activity.finish();
                it.remove();
            }
        }
    }
}
