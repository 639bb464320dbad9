/*
 * Presenter for native ads: each callback pings the matching tracking event through fireTracking
 * and, where one exists, first notifies the app's NativeEventListener. Download failure, pause,
 * pending and running do nothing.
 */
package com.ad.sspsdk.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ad.sspsdk.listener.NativeEventListener;
import com.ad.sspsdk.resp.Ad_tracking;
import com.ad.sspsdk.resp.Meta_group;

import java.util.List;

/**
 * 原生广告打点及交互
 */
public class NativeAdEvents extends AdEventBase {

    public NativeEventListener listener;

    public NativeAdEvents(Context context, View adView, Meta_group adData, List<Ad_tracking> trackings, NativeEventListener listener) {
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
        if (this.listener != null) {
            this.listener.onRenderFail();
        }
        // Sends 0, so neither the failure code nor the message reaches the tracking URL.
        fireTracking("AD_LOAD_FAILED", 0);
    }

    @Override
    public void onAdClick(View clickView) {
        // Failures in the listener, deep link or click handling are swallowed here, so the
        // AD_CLICK ping below is still sent.
        try {
            if (listener != null) {
                listener.onClick();
            }

            if (adData != null) {
                // A deep link wins, and the click URL is used only when no deep link is set; with
                // neither, nothing opens.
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
        fireTracking("AD_CLICK",0);
    }

    @Override
    public void onSkip() {
        // Only a ping; no listener call is made for skips.
        fireTracking("AD_SKIP",0);
    }

    @Override
    public void onClose() {
        if (listener != null) {
            listener.onAdClosed();
        }
        // The listener hears about the close before the ping is queued.
        fireTracking("AD_CLOSE",0);
    }

    @Override
    public void onDeepLink() {
        fireTracking("AD_DEEPLINK",0);
    }

    @Override
    public void onExposed() {
        if (listener != null) {
            listener.onExposed();
        }
        fireTracking("AD_IMPRESSION",0);
    }

    @Override
    public void onLoaded() {
        // Reached from NativeImageCallback once the pending image count drops to zero, so the app
        // learns of render success only after its images load.
        if (listener != null) {
            listener.onRenderSuccess();
        }
        fireTracking("AD_LOAD",0);
    }

    @Override
    public void onDownload() {
        fireTracking("DOWN_LOAD_START",0);
    }

    @Override
    public void onDownloadSuccess() {
        //下载完成
        fireTracking("DOWN_LOAD_END",0);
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
