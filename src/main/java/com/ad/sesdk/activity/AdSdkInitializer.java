/*
 * Initializes TTAdSdk and hands out its ad manager. init builds the config with createConfig,
 * calls TTAdSdk.init under a class lock and then sets the shared isInitialized flag. getAdManager
 * throws until that flag is set, so init must run before any ad manager is requested.
 */
package com.ad.sesdk.activity;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 广告SDK初始化器
 * 负责管理穿山甲SDK的初始化
 */
public class AdSdkInitializer {
    /**
     * Set only inside the locked block of init; the unlocked check there may read a stale false,
     * and the re-check under the lock stops a second TTAdSdk.init.
     */
    public static boolean isInitialized = false;

    /**
     * 初始化广告SDK
     * @param context 应用上下文
     * @param appId 穿山甲应用ID
     */
    public static void init(Context context, String appId) {
        if (isInitialized) {
            return;
        }
        
        synchronized (AdSdkInitializer.class) {
            if (!isInitialized) {
                TTAdSdk.init(context, createConfig(context, appId));
                isInitialized = true;
            }
        }
    }

    /**
     * Builds a fresh config on each call; init only uses it for the first successful
     * initialization.
     */
    public static TTAdConfig createConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName("SeSDK")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
    }

    /**
     * Throws instead of returning null when init has not yet set the flag.
     */
    public static TTAdManager getAdManager() {
        if (!isInitialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }
}
