/*
 * Initializes the KsAdSDK library at most once per process, using the application context when
 * there is one; initialize is just another name for init.
 */
package com.ad.sesdk.activity;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * 快手SDK初始化器，只初始化一次
 */
public class AdInitializer {
    public static volatile boolean isInitialized = false;

    public static void init(Context context, String appId) {
        // Double-checked flag: after the first success the volatile read skips the lock, and the
        // check inside the lock stops two concurrent callers from both initializing.
        if (isInitialized) {
            return;
        }
        synchronized (AdInitializer.class) {
            if (!isInitialized) {
                KsAdSDK.init(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                        new SdkConfig.Builder().appId(appId).showNotification(true).debug(false).build());
                // Set only after the library init returns; if it throws, a later call tries again.
                isInitialized = true;
            }
        }
    }

    public static void initialize(Context context, String appId) {
        init(context, appId);
    }
}
