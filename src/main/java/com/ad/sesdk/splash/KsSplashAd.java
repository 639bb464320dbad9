/*
 * Adapts the KsAdSDK splash ad to BaseSplashAd. The constructor initializes the SDK, loadAd
 * requests a KsSplashScreenAd by numeric posId and keeps it in splashScreenAd, and show inflates a
 * full-screen overlay into the activity's content view and places the ad's view in its
 * splash_container. The inherited finished flag lets only the first of onError or
 * onSplashScreenAdLoad act. Interaction callbacks from createListener become numbered ADEvent
 * objects for the inherited listener. hide detaches the overlay so the next show builds a fresh
 * one.
 */
package com.ad.sesdk.splash;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ad.sesdk.R;
import com.ad.sesdk.activity.ActivityHolder;
import com.ad.sesdk.activity.AdInitializer;
import com.ad.sesdk.activity.SplashHelper;
import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.comm.adevent.ADEvent;

public class KsSplashAd extends BaseSplashAd {

    public Context context;
    public KsSplashScreenAd splashScreenAd;
    public View splashView;

    public final String posId;

    public KsSplashAd(Context activity, String appId, String posId, String jsonParams) {
        super(activity, appId, posId, jsonParams);
        this.posId = posId;
        this.context = activity;

        // Initialization runs in the constructor, before any loadAd call reaches
        // KsAdSDK.getLoadManager.
        AdInitializer.initialize(activity, appId);
    }

    @Override
    public void loadAd() {
        // posId must be a decimal long; Long.parseLong throws NumberFormatException otherwise,
        // before any request or timeout starts.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .build();

        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                // Whichever of onError or onSplashScreenAdLoad comes first sets finished, and the
                // other is then ignored.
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
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                if (finished) {
                    return;
                }
                finished = true;
                splashScreenAd = ksSplashScreenAd;
                if (listener != null) {
                    // The loaded event carries an expiry on the elapsedRealtime clock: 1800000 ms
                    // is 30 minutes, so a load at 10000 ms sends 1810000.
                    listener.onADEvent(new ADEvent(1,
                            new Object[]{SystemClock.elapsedRealtime() + 1800000L}));
                }
            }
        });

        startTimeout();
    }

    @Override
    public void show() {
        SplashHelper.prepare(ActivityHolder.getActivity(context));

        final Activity activity = ActivityHolder.getActivity(context);
        // With no overlay, a clickable one is inflated and added on top of the content view; there
        // is no guard against calling show before or without a load.
        if (splashView == null) {
            ViewGroup backRoot = (ViewGroup) activity.findViewById(android.R.id.content);
            splashView = activity.getLayoutInflater().inflate(R.layout.splash_layout, null);
            splashView.setClickable(true);
            backRoot.addView(splashView);
        } else {

            // A visible overlay means an ad is on screen, so the call reports 104 instead of
            // showing again.
            if (splashView.getVisibility() == View.VISIBLE) {
                notifyError(104);
                return;
            }

            // 发现已初始化直接显示即可
            splashView.setVisibility(View.VISIBLE);
        }
        // The logo shows only when enabled with a positive resource id.
        if (showLogo && logoResId > 0) {
            ImageView logoView = splashView.findViewById(R.id.app_logo);
            logoView.setImageResource(logoResId);
            logoView.setVisibility(View.VISIBLE);
        } else {
            splashView.findViewById(R.id.app_logo).setVisibility(View.GONE);
        }
        ViewGroup backRoot = splashView.findViewById(R.id.splash_container);
        // Before the ad has loaded, splashScreenAd is null, so show leaves an overlay with no ad
        // view in it.
        if (backRoot != null && splashScreenAd != null) {
            backRoot.removeAllViews();
            // getView is given a new interaction listener on every show, after the container has
            // been emptied.
            backRoot.addView(splashScreenAd.getView(backRoot.getContext(), createListener()));
        }
    }

    @Override
    public void hide() {
        if (splashView != null) {
            splashView.setVisibility(View.GONE);
            // The next show() inflates a new overlay. The hidden one is removed from the
            // hierarchy.
            ViewGroup parent = (ViewGroup) splashView.getParent();
            if (parent != null) {
                parent.removeView(splashView);
            }
            splashView = null;
        }
    }

    public KsSplashScreenAd.SplashScreenAdInteractionListener createListener() {
        return new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(6));
                }
            }

            @Override
            public void onAdShowError(int i, String s) {
                // Show errors skip the finished check and go straight to notifyError, so they are
                // reported even after a successful load.
                notifyError(ErrorCodeMapper.mapCodeTo4000Range(i));
            }

            @Override
            public void onAdShowStart() {
                if (listener != null) {
                    // Show start reports 4 followed by 3, in that order.
                    listener.onADEvent(new ADEvent(4));
                    listener.onADEvent(new ADEvent(3));
                }
            }

            @Override
            public void onAdShowEnd() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(11));
                }
            }

            @Override
            public void onSkippedAd() {
                // Skipping and the normal end both report 11, so the listener cannot tell them
                // apart.
                if (listener != null) {
                    listener.onADEvent(new ADEvent(11));
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        };
    }

}
