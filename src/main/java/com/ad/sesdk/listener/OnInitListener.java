/*
 * Receives the init status that SeAdManager records, either success or failure.
 */
package com.ad.sesdk.listener;

import com.ad.sesdk.manager.SeAdManager;

/**
 * SDK初始化结果回调，在主线程回调
 */
public interface OnInitListener {
    void onInit(SeAdManager.InitStatus initStatus);
}
