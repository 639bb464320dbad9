/*
 * Banner lifecycle: received or failed, then exposure, click and close.
 */
package com.ad.sesdk.listener.show;

/**
 * Banner广告回调
 */
public interface ShowBannerADListener {
    void onADReceive();

    void onNoAD(int errorCode);

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
