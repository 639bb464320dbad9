/*
 * Events an ad view reports to its presenter: exposure, click, close, skip, deep-link outcome and
 * image load result.
 */
package com.ad.sspsdk.tracking;

import android.view.View;

/**
 * 广告交互事件统一回调
 */
public interface AdEventListener2 {

    void onExposed();

    void onAdClick(View clickView);

    /**
     * 广告关闭
     */
    void onClose();

    /**
     * 跳过（开屏）
     */
    void onSkip();

    void onDeepLink();

    void onDeepLinkClick();

    void onDeepLinkFailed(int code);

    void onLoadFailed(int code, String msg);

    void onLoaded();

}
