package com.ad.sspsdk.listener;

/**
 * 原生广告渲染及交互回调
 */
public interface NativeEventListener {
    void onExposed();

    void onClick();

    void onRenderSuccess();

    void onRenderFail();

    void onAdClosed();
}
