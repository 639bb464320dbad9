/*
 * Splash lifecycle: present, click and dismiss, or onNoAD when no ad is shown.
 */
package com.ad.sesdk.listener.show;

/**
 * 开屏广告回调，onNoAD的错误码：100未初始化，101无可用广告，102初始化接口无返回，103广告位id为空，其余为平台错误码
 */
public interface ShowSplashADListener {
    void onADDismissed();

    void onNoAD(int errorCode);

    void onADPresent();

    void onADClicked();
}
