package com.ad.sspsdk.listener;

/**
 * 开屏广告回调
 */
public interface SplashADListener {
    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADLoaded();

    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onNoAD(int code, String message);

    void onSkip();
}
