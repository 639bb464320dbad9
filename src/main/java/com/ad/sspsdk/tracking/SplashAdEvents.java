/*
 * Presenter for splash ads: each callback queues its tracking ping through fireTracking first and
 * then notifies the app's SplashADListener. Compared with NativeAdEvents, it forwards skips,
 * reports load failure as onNoAD, and calls different listener methods for the same events.
 * Download failure, pause, pending and running do nothing.
 */
package com.ad.sspsdk.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ad.sspsdk.listener.SplashADListener;
import com.ad.sspsdk.resp.Ad_tracking;
import com.ad.sspsdk.resp.Meta_group;
import com.ad.sspsdk.splash.SspSplashAD;

import java.util.List;

/**
 * 开屏广告打点及交互
 */
public class SplashAdEvents extends AdEventBase {

    public SplashADListener listener;

    public SplashAdEvents(Context context, View adView, Meta_group adData, List<Ad_tracking> trackings, SplashADListener listener) {
        super(context, adView, adData, trackings);
        this.listener = listener;
    }

    @Override
    public void onDeepLinkClick() {
        fireTracking("AD_DEEPLINK_CLICK", 0);
    }

    @Override
    public void onDeepLinkFailed(int code) {
        //打开DeepLink失败打点
        fireTracking("AD_DEEPLINK_FAILED", code);
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        //广告加载失败打点
        fireTracking("AD_LOAD_FAILED", 0);
        if (this.listener != null) {
            // The msg argument is passed through with the splash image error constant, e.g. the
            // image-load-failed text from an image callback.
            this.listener.onNoAD(SspSplashAD.ERROR_IMAGE, msg);
        }
    }

    @Override
    public void onAdClick(View clickView) {
        //广告点击打点
        fireTracking("AD_CLICK", 0);
        try {
            if (listener != null) {
                listener.onADClicked();
            }
            if (adData != null) {
                // As in the native presenter, a deep link wins over the click URL.
                if (!TextUtils.isEmpty(adData.getDeepLink())) {
                    //open deep link
                    openDeepLink();
                } else if (!TextUtils.isEmpty(adData.getClickUrl())) {
                    //download with url
                    handleClick();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSkip() {
        fireTracking("AD_SKIP", 0);
        // Unlike the native presenter, a skip also reaches the listener.
        if (listener != null) {
            listener.onSkip();
        }
    }

    @Override
    public void onClose() {
        //广告关闭打点
        fireTracking("AD_CLOSE", 0);
        // Dismissal is reported after the close ping is queued.
        if (listener != null) {
            listener.onADDismissed();
        }
    }

    @Override
    public void onDeepLink() {
        //Deeplink打开打点
        fireTracking("AD_DEEPLINK", 0);
    }

    @Override
    public void onExposed() {
        //曝光打点
        fireTracking("AD_IMPRESSION", 0);
        // The app hears of the display only after the impression ping is queued.
        if (listener != null) {
            listener.onADPresent();
        }
    }

    @Override
    public void onLoaded() {
        //广告加载成功打点
        fireTracking("AD_LOAD", 0);
        if (listener != null) {
            listener.onADLoaded();
        }
    }

    @Override
    public void onDownload() {
        //开始下载
        fireTracking("DOWN_LOAD_START", 0);
    }

    @Override
    public void onDownloadSuccess() {
        //下载完成
        fireTracking("DOWN_LOAD_END", 0);
        //开始安装
        fireTracking("INSTALL_START", 0);
    }

    @Override
    public void onDownloadFail() {
    }

    @Override
    public void onDownloadPause() {
    }

    @Override
    public void onDownloadPending() {
    }

    @Override
    public void onDownloadRunning() {
    }
}
