/*
 * Loads one full-screen video ad through KsAdSDK's load manager and reports the outcome and later
 * playback events as numeric codes. The constructor initialises the SDK with the app id through
 * AdInitializer before anything is loaded. load parses posId as the scene's numeric id, keeps the
 * first ad returned and starts the timeout. show attaches the interaction listener just before
 * displaying the ad. The load callbacks share the finished flag, so only the first of onError and
 * onFullScreenVideoAdLoad reports.
 */
package com.ad.sesdk.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.ad.sesdk.activity.ActivityHolder;
import com.ad.sesdk.activity.AdInitializer;
import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.lang.ref.WeakReference;
import java.util.List;

public class KsFullscreenAd extends FullscreenAd {

    public final String posId;
    public KsFullScreenVideoAd fullScreenAd;
    public WeakReference<Activity> activityRef;

    public KsFullscreenAd(Context context, String appId, String posId, String extra) {
        super(context, appId, posId, extra);
        AdInitializer.init(context, appId);
        this.posId = posId;
        this.activityRef = new WeakReference<>(ActivityHolder.getActivity(context));
    }

    @Override
    public void destroy() {

    }

    @Override
    public void load() {
        // Cleared so that show cannot display an ad from an earlier load while this request is
        // still pending.
        fullScreenAd = null;
        // posId must be decimal digits. Long.parseLong throws NumberFormatException for
        // non-numeric text before any request starts.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                if (finished) {
                    return;
                }
                finished = true;
                notifyError(ErrorCodeMapper.mapCodeTo4000Range(i));
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                if(finished){
                    return;
                }
                finished = true;
                // A null or empty list reports 101.
                if (list != null && list.size() > 0) {
                    fullScreenAd = list.get(0);
                    notifyEvent(17);
                } else {
                    notifyError(101);
                }
            }
        });
        startTimeout();
    }

    @Override
    public void show() {
        if (fullScreenAd != null && fullScreenAd.isAdEnable()) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    notifyEvent(6);
                }

                @Override
                public void onPageDismiss() {
                    notifyEvent(8);
                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onVideoPlayEnd() {
                    notifyEvent(19);
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    notifyError(ErrorCodeMapper.mapCodeTo4000Range(i));
                }

                @Override
                public void onVideoPlayStart() {
                    notifyEvent(20);
                }
            });
            // The activity is held weakly, so get() may pass null here if the activity has been
            // collected.
            fullScreenAd.showFullScreenVideoAd(activityRef.get(), null);
            // Opened and exposure events are both sent as soon as showFullScreenVideoAd returns,
            // not from an SDK callback.
            notifyEvent(3);
            notifyEvent(4);
        } else {
            // A missing or disabled ad reports 4000 and nothing is shown.
            notifyError(4000);
        }
    }
}
