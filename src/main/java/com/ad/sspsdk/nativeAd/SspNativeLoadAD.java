package com.ad.sspsdk.nativeAd;

import android.view.View;

import com.ad.sspsdk.listener.NativeEventListener;

/**
 * 一条已请求到的原生广告：设置监听后render，渲染完成后getAdView展示
 */
public interface SspNativeLoadAD {
    boolean isVideoAd();

    int getVideoDuration();

    void render();

    void destroy();

    View getAdView();

    void setNativeEventListener(NativeEventListener eventListener);
}
