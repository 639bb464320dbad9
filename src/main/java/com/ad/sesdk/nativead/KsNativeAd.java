/*
 * Adapts one KsFeedAd to the NativeUnifiedAD interface. render turns video sound off and sets
 * dataFlowAutoStart to false, installs an interaction listener and then reports render success at
 * once, both to ApiClient and to the listener, without waiting on any SDK render step. The getters
 * for ECPM, duration and video type return the fixed values null, 0 and false.
 */
package com.ad.sesdk.nativead;

import android.app.Activity;
import android.view.View;

import com.ad.sesdk.http.ApiClient;
import com.ad.sesdk.listener.NativeAdListener;
import com.ad.sesdk.listener.NativeMediaListener;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;

public class KsNativeAd extends NativeAdBase {

    public KsFeedAd feedAd;

    public KsNativeAd(Activity activity, KsFeedAd feedAd, int trackCode, int trackIndex) {
        super(activity, trackCode, trackIndex);
        this.feedAd = feedAd;
    }

    @Override
    public void destroy() {

    }

    @Override
    public View getAdView() {
        // Returns null when no feed ad is held; otherwise the view is built against the stored
        // activity.
        return feedAd != null ? feedAd.getFeedView(activity) : null;
    }

    @Override
    public String getECPMLevel() {
        return null;
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public boolean isVideoAd() {
        return false;
    }

    @Override
    public void render() {
        // With no feed ad, render returns silently, so neither success nor failure reaches the
        // listener.
        if (feedAd == null) {
            return;
        }
        try {

            KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(false)

                    .dataFlowAutoStart(false)
                    .build();
            feedAd.setVideoPlayConfig(videoPlayConfig);


            feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    ApiClient.getInstance().reportClick(trackCode, trackIndex);
                    if (adListener != null) {
                        adListener.onClick();
                    }
                }

                @Override
                public void onAdShow() {
                    if (adListener != null) {
                        adListener.onExposed();
                    }
                }

                @Override
                public void onDislikeClicked() {
                    // Tapping dislike is passed on as onAdClosed; nothing is destroyed here.
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }
            });

            // Show tracking is sent here, at render time, before the ad is exposed.
            ApiClient.getInstance().reportShow(trackCode, trackIndex);
            if (adListener != null) {
                adListener.onRenderSuccess();
            }
        } catch (Exception e) {
            // Any exception in the block, including one thrown by the listener's own
            // onRenderSuccess, ends up as onRenderFail.
            if (adListener != null) {
                adListener.onRenderFail();
            }
        }
    }

    @Override
    public void setAdEventListener(NativeAdListener adEventListener) {
        this.adListener = adEventListener;
    }

    @Override
    public void setMediaListener(NativeMediaListener mediaEventListener) {
        this.mediaListener = mediaEventListener;
    }
}
