// Stands in for Pangle's TTAdSdk (com.bytedance.sdk.openadsdk): init keeps the config; the manager makes loaders of plain ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static synchronized TTAdManager init(Context context, TTAdConfig config) {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }

    public static synchronized TTAdManager getAdManager() {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }
}
