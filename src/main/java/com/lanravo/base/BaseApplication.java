/*
 * Application base class. At startup it records the instance, initialises display info, the
 * version string, crash handling, the HTTP cache and a shared cookie store. It then counts started
 * activities and finally calls initSdk, which subclasses extend. initOkhttp can later apply the
 * cookie store again and record the channel.
 */
package com.lanravo.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.imageload.ImageLoaderNew;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.MaMaHelp.base.CrashHandler;

/**
 * 公共Application：屏幕参数、崩溃上报、图片加载，子类在initSdk()里初始化各自的sdk
 */
public class BaseApplication extends MultiDexApplication {

	/** 冷启动标记，退出登录时置为false */
	public static boolean isSingleStart = true;

	private static BaseApplication sInstance;

	/** 推送相关 */
	public String gid;
	public String type;
	public int pushSum;
	public boolean isToNotice;
	/** 前台activity计数 */
	public int inFrontActivityCount;

	public static BaseApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance already works for everything initialised below.
		sInstance = this;
		LocalDisplay.init(this);
		String ver = com.lanravo.utils.Tools.getAppVersionName(this);
		// An empty version name leaves Define.client_ver at whatever value it already held.
		if (ver.length() > 0) {
			com.lanravo.utils.Define.client_ver = ver;
		}
		CrashHandler.getInstance().init(this);
		HttpCacheUtil.getInstance().init(this);
		// 每次启动：OkGo 与 HttpClient/xUtils 共用持久化的登录cookie
		com.lzy.okgo.OkGo.getInstance().setCookieStore(com.lanravo.utils.Tools.getCookie(this));
		// Only the start and stop callbacks matter; the others are empty.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
				// Counts activities that are started and not yet stopped, so a value above zero
				// means at least one is in the foreground.
				inFrontActivityCount++;
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
				// The floor at zero keeps an unmatched stop from driving the count negative.
				if (inFrontActivityCount > 0) {
					inFrontActivityCount--;
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
		// Called last so that a subclass's initSdk runs on top of the fully set-up base.
		initSdk();
	}

	/**
	 * 初始化第三方sdk，子类覆盖时先调super
	 */
	protected void initSdk() {
		// Subclasses that call super get image loading before their own SDK setup.
		ImageLoaderNew.init(this);
	}

	/**
	 * okhttp（OkGo）的公共设置：与 HttpClient/xUtils 共用登录cookie；渠道号记入BaseDefine
	 */
	public void initOkhttp(String imei, String channel) {
		com.lzy.okgo.OkGo.getInstance().setCookieStore(com.lanravo.utils.Tools.getCookie(this));
		// A null or empty channel keeps the current market.
		if (channel != null && channel.length() > 0) {
			BaseDefine.setMarket(channel);
		}
	}

	/** 阿里百川（电商sdk），此版本不接入 */
	public void initAliBaichuan() {
	}

	/** 地图引擎，定位由BaiduMapLocation负责 */
	public void initEngineManager() {
	}
}
