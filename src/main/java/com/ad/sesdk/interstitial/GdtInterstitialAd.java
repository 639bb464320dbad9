/*
 * Wraps a UnifiedInterstitialAD and turns its load, render, display and video callbacks into
 * numeric notifyEvent and notifyError reports. load builds a fresh SDK ad on the activity captured
 * from the constructor's context, starts loading and then starts the timeout. onADReceive attaches
 * the media and download-confirm listeners. onRenderSuccess or onNoAD then settles the load, and
 * the shared finished flag lets only the first of them report. show displays the ad only while the
 * SDK still reports it as valid.
 */
package com.ad.sesdk.interstitial;

import android.app.Activity;
import android.content.Context;

import com.ad.sesdk.activity.ActivityHolder;
import com.ad.sesdk.activity.DownloadConfig;
import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

public class GdtInterstitialAd extends FullscreenAd implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    public final String placementId;
    public UnifiedInterstitialAD interstitialAd;
    /**
     * Held weakly so this ad does not keep the activity alive; get() can return null once the
     * activity is collected.
     */
    public WeakReference<Activity> activityRef;

    public GdtInterstitialAd(Context context, String appId, String placementId, String extra) {
        super(context, appId, placementId, extra);
        this.placementId = placementId;
        this.activityRef = new WeakReference<>(ActivityHolder.getActivity(context));
    }

    /**
     * Any existing ad is closed and destroyed first, so each call returns a new instance bound to
     * the given activity, with this object as its listener.
     */
    public final UnifiedInterstitialAD getOrCreateAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (interstitialAd == null) {
            interstitialAd = new UnifiedInterstitialAD(activity, placementId, this);
        }
        return interstitialAd;
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void load() {
        // The return value is ignored; loadAD relies on getOrCreateAd having already stored the
        // new ad in interstitialAd.
        getOrCreateAd(activityRef.get());
        interstitialAd.loadAD();
        startTimeout();
    }

    @Override
    public void show() {
        if (interstitialAd != null && interstitialAd.isValid()) {
            interstitialAd.show();
        } else {
            // An ad that never loaded, or is no longer valid, reports 107 instead of being shown.
            notifyError(107);
        }
    }

    @Override
    public void onADClicked() {
        notifyEvent(6);
    }

    @Override
    public void onADClosed() {
        notifyEvent(8);
    }

    @Override
    public void onADExposure() {
        notifyEvent(4);
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpened() {
        notifyEvent(3);
    }

    @Override
    public void onADReceive() {
        // pattern type 2 is a video ad, which also reports media events
        if (interstitialAd.getAdPatternType() == 2) {
            interstitialAd.setMediaListener(this);
        }
        if (DownloadConfig.confirmEnabled) {
            interstitialAd.setDownloadConfirmListener(DownloadConfig.confirmListener);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // onNoAD and onRenderSuccess both set finished, so a later result callback for the same
        // load is dropped.
        if (finished) {
            return;
        }
        finished = true;
        notifyError(ErrorCodeMapper.mapCodeTo1000Range(error.getErrorCode()));
    }

    @Override
    public void onRenderFail() {
        // Reports 101 without checking or setting finished.
        notifyError(101);
    }

    @Override
    public void onRenderSuccess() {
        if (finished) {
            return;
        }
        finished = true;
        notifyEvent(17);
    }

    @Override
    public void onVideoCached() {
        notifyEvent(18);
    }

    @Override
    public void onVideoComplete() {
        notifyEvent(19);
    }

    @Override
    public void onVideoError(AdError error) {
        // Video errors go through the same 1000-range mapping as load failures.
        notifyError(ErrorCodeMapper.mapCodeTo1000Range(error.getErrorCode()));
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoPageClose() {

    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoReady(long videoDuration) {

    }

    @Override
    public void onVideoStart() {
        notifyEvent(20);
    }
}
