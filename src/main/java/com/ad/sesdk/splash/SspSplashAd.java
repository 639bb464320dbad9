/*
 * Adapts SspSplashAD to BaseSplashAd. loadAd creates a new SspSplashAD, fetches it and attaches a
 * listener from createListener. show inflates a full-screen overlay into the activity's content
 * view and lets the ad render into its splash_container. SDK callbacks become numbered ADEvent
 * objects for the inherited listener: the inherited finished flag lets only the first of
 * onADLoaded or onNoAD act, and finish limits error reports to one per load through
 * finishReported. hide destroys the SDK ad and removes the overlay.
 */
package com.ad.sesdk.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ad.sesdk.R;
import com.ad.sesdk.activity.ActivityHolder;
import com.ad.sesdk.activity.SplashHelper;
import com.ad.sspsdk.splash.SspSplashAD;
import com.qq.e.comm.adevent.ADEvent;

public class SspSplashAd extends BaseSplashAd {
    // set once an error has been reported, so it is reported only once
    public boolean finishReported;
    public View splashLayout;
    public SspSplashAD sspSplashAd;
    public Context context;
    public final String posId;

    public SspSplashAd(Context context, String appId, String posId,  String jsonParams) {
        super(context, appId, posId, jsonParams);
        this.context = context;
        this.posId = posId;
    }

    @Override
    public void loadAd() {
        // Cleared on each load so the new request can report its own error.
        finishReported = false;
        sspSplashAd = new SspSplashAD(context, posId);
        sspSplashAd.fetchAdOnly();
        sspSplashAd.setListener(createListener());
        startTimeout();
    }

    /**
     * Reports an error code at most once per load. The lock makes the check and set of finishReported
     * atomic. notifyError runs after the lock is released.
     */
    public final void finish(int code) {
        synchronized (this) {
            if (finishReported) {
                return;
            }
            finishReported = true;
        }
        notifyError(code);
    }

    @Override
    public void show() {
        SplashHelper.prepare(ActivityHolder.getActivity(context));

        final Activity activity = ActivityHolder.getActivity(context);
        // With no overlay, a clickable one is inflated and added on top of the content view; show
        // has no guard against being called again before a new load.
        if (splashLayout == null) {
            ViewGroup backRoot = (ViewGroup) activity.findViewById(android.R.id.content);
            splashLayout = activity.getLayoutInflater().inflate(R.layout.splash_layout, null);
            splashLayout.setClickable(true);
            backRoot.addView(splashLayout);
        } else {

            // A visible overlay means an ad is on screen, so the call reports 104 instead of
            // showing again.
            if (splashLayout.getVisibility() == View.VISIBLE) {
                notifyError(104);
                return;
            }

            // 发现已初始化直接显示即可
            splashLayout.setVisibility(View.VISIBLE);
        }
        // The logo shows only when enabled with a positive resource id.
        if (showLogo && logoResId > 0) {
            ImageView logoView = splashLayout.findViewById(R.id.app_logo);
            logoView.setImageResource(logoResId);
            logoView.setVisibility(View.VISIBLE);
        } else {
            splashLayout.findViewById(R.id.app_logo).setVisibility(View.GONE);
        }
        ViewGroup splashContainer = splashLayout.findViewById(R.id.splash_container);
        // With no container or no ad object, the overlay stays up without ad content.
        if (splashContainer != null && sspSplashAd != null) {
            sspSplashAd.show(splashContainer);
        }
    }

    @Override
    public void hide() {
        // The SDK ad is destroyed before the overlay is removed; loadAd creates a new SspSplashAD
        // for the next cycle.
        if (sspSplashAd != null) {
            sspSplashAd.destroy();
        }
        if (splashLayout != null) {
            splashLayout.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) splashLayout.getParent();
            if (parent != null) {
                parent.removeView(splashLayout);
            }
            // Dropping the reference makes the next show inflate a new overlay.
            splashLayout = null;
        }
    }

    public final com.ad.sspsdk.listener.SplashADListener createListener() {
        return new com.ad.sspsdk.listener.SplashADListener() {

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(6));
                }
            }

            @Override
            public void onADDismissed() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(11));
                }
            }

            @Override
            public void onADExposure() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(4));
                }
            }

            @Override
            public void onADLoaded() {
                // Only the first load outcome acts; a late onADLoaded after onNoAD is ignored.
                if (finished) {
                    return;
                }
                finished = true;

                if (listener != null) {
                    listener.onADEvent(new ADEvent(1));
                }
            }

            @Override
            public void onADPresent() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(3));
                }
            }

            @Override
            public void onADTick(long l) {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(12));
                }
            }

            @Override
            public void onNoAD(int i, String s) {
                if (finished) {
                    return;
                }
                finished = true;
                // The overlay is hidden but stays attached until hide removes it.
                if (splashLayout != null && splashLayout.getVisibility() != View.GONE)
                    splashLayout.setVisibility(View.GONE);
                // The SDK code reaches finish unmapped, unlike the ErrorCodeMapper step in the
                // other adapters.
                finish(i);
            }

            @Override
            public void onSkip() {
                if (listener != null) {
                    // A skip reports 13, which differs from the 11 sent on dismissal.
                    listener.onADEvent(new ADEvent(13));
                }
            }
        };

    }
}
