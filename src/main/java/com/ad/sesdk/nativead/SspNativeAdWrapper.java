/*
 * Adapts one loaded SspNativeLoadAD to the NativeAdBase contract. render installs an event
 * listener and forwards exposure, click, render and close events to adListener. Clicks and
 * successful renders are first reported to ApiClient with trackCode and trackIndex. Closing
 * destroys the underlying ad before the close is forwarded. The video, duration and eCPM queries
 * return fixed values.
 */
package com.ad.sesdk.nativead;

import android.app.Activity;
import android.view.View;

import com.ad.sesdk.http.ApiClient;
import com.ad.sesdk.listener.NativeAdListener;
import com.ad.sesdk.listener.NativeMediaListener;
import com.ad.sspsdk.listener.NativeEventListener;
import com.ad.sspsdk.nativeAd.SspNativeLoadAD;

/**
 * SSP 信息流广告包装器
 */
public class SspNativeAdWrapper extends NativeAdBase {

    public SspNativeLoadAD nativeAd;

    public SspNativeAdWrapper(Activity activity, SspNativeLoadAD nativeAd, int trackCode, int trackIndex) {
        super(activity, trackCode, trackIndex);
        this.nativeAd = nativeAd;
    }

    @Override
    public void render() {
        // With no ad, render fails at once through the listener instead of throwing.
        if (nativeAd == null) {
            if (adListener != null) adListener.onRenderFail();
            return;
        }
        // The listener is set before nativeAd.render() so that render outcomes reach it.
        nativeAd.setNativeEventListener(new NativeEventListener() {
            @Override
            public void onExposed() {
                if (adListener != null) adListener.onExposed();
            }

            @Override
            public void onClick() {
                // The click is reported to ApiClient before the host listener is told.
                ApiClient.getInstance().reportClick(trackCode, trackIndex);
                if (adListener != null) adListener.onClick();
            }

            @Override
            public void onRenderSuccess() {
                // A show is counted on render success, not on exposure.
                ApiClient.getInstance().reportShow(trackCode, trackIndex);
                if (adListener != null) adListener.onRenderSuccess();
            }

            @Override
            public void onRenderFail() {
                if (adListener != null) adListener.onRenderFail();
            }

            @Override
            public void onAdClosed() {
                // The ad is destroyed before onAdClosed is forwarded, so the listener sees an ad
                // that is already torn down.
                destroy();
                if (adListener != null) adListener.onAdClosed();
            }
        });
        nativeAd.render();
    }

    @Override
    public boolean isVideoAd() {
        return false;
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public View getAdView() {
        // Returns null when there is no wrapped ad.
        return nativeAd == null ? null : nativeAd.getAdView();
    }

    @Override
    public void setAdEventListener(NativeAdListener listener) {
        this.adListener = listener;
    }

    @Override
    public void setMediaListener(NativeMediaListener listener) {
    }

    @Override
    public String getECPMLevel() {
        return null;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) nativeAd.destroy();
    }
}
