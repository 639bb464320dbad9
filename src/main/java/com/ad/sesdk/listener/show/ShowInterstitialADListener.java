/*
 * Interstitial lifecycle hooks, plus caching, start and completion events for video interstitials.
 */
package com.ad.sesdk.listener.show;

/**
 * 插屏广告回调
 */
public interface ShowInterstitialADListener {
    void onADReceive();

    void onNoAD(int errorCode);

    void onADExposure();

    void onADClicked();

    void onADOpened();

    void onADClosed();

    void onVideoCached();

    void onVideoStart();

    void onVideoComplete();
}
