/*
 * Event hooks for one feed ad: render result, exposure, click and close.
 */
package com.ad.sesdk.listener;

/**
 * 信息流广告事件回调
 */
public interface NativeAdListener {
    void onRenderSuccess();

    void onRenderFail();

    void onExposed();

    void onClick();

    void onAdClosed();
}
