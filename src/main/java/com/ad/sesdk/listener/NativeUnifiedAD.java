/*
 * Besides rendering and the ad view, it reports whether the ad is a video and its length, gives an
 * eCPM level string, and destroy ends its use.
 */
package com.ad.sesdk.listener;

import android.view.View;

/**
 * 各平台信息流广告的统一接口：设置监听后render，渲染成功后取getAdView展示
 */
public interface NativeUnifiedAD {
    void render();

    boolean isVideoAd();

    int getVideoDuration();

    View getAdView();

    void setAdEventListener(NativeAdListener listener);

    void setMediaListener(NativeMediaListener listener);

    String getECPMLevel();

    void destroy();
}
