/*
 * Adapts the TTAdNative splash API to BaseSplashAd. The constructor initializes the SDK and
 * creates the TTAdNative. loadAd requests an ad sized to the screen, and the load callback keeps
 * the returned view in splashView. show inflates a full-screen overlay into the activity's content
 * view and moves splashView into its splash_container. The inherited finished flag lets only the
 * first load outcome act, while finishReported, shared by finish and notifyFinished, allows one
 * terminal report per load: either an error or the 4-then-11 end sequence, after which clicks and
 * shows are dropped.
 */
package com.ad.sesdk.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ad.sesdk.R;
import com.ad.sesdk.activity.ActivityHolder;
import com.ad.sesdk.activity.AdSdkInitializer;
import com.ad.sesdk.activity.ScreenUtils2;
import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.comm.adevent.ADEvent;

public class TtSplashAd extends BaseSplashAd {

    public Context context;
    public View splashLayout;
    public TTAdNative adNative;
    public View splashView;

    /**
     * Load timeout passed to loadSplashAd: 3 * 1000 ms is 3 seconds, separate from the inherited
     * startTimeout call.
     */
    public int timeoutMs = 3 * 1000;
    public View countdownView;
    /**
     * Validity added to elapsedRealtime in the loaded event: 30 * 60 * 1000 = 1800000 ms.
     */
    public long expireMs = 30 * 60 * 1000; // 明确半小时有效期
    public final String posId;

    // set once an error or the end of the ad has been reported
    public boolean finishReported;

    public TtSplashAd(Context activity, String appId, String posId, String jsonParams) {
        super(activity, appId, posId, jsonParams);
        new Handler(Looper.getMainLooper());
        // Initialization comes before getAdManager is asked to create the TTAdNative on the next
        // line.
        AdSdkInitializer.init(activity, appId);
        adNative = AdSdkInitializer.getAdManager().createAdNative(activity);
        context = activity;
        this.posId = posId;
    }

    @Override
    public void loadAd() {
        // Cleared per load so finish and notifyFinished can report again for this request.
        finishReported = false;
        // The ad image is requested at the full screen width and height from ScreenUtils2.
        AdSlot mAdSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils2.getScreenWidth(context),
                        ScreenUtils2.getScreenHeight(context))
                .build();

        adNative.loadSplashAd(mAdSlot, createListener(), timeoutMs);
        startTimeout();
    }

    /**
     * Reports an error code at most once per load. It also sets finishReported, which silences later
     * click and show events.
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
        final Activity activity = ActivityHolder.getActivity(context);
        // With no overlay, a clickable one is inflated and added on top of the content view.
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
        if (showLogo && logoResId > 0) {
            ImageView logoView = splashLayout.findViewById(R.id.app_logo);
            logoView.setImageResource(logoResId);
            logoView.setVisibility(View.VISIBLE);
        } else {
            splashLayout.findViewById(R.id.app_logo).setVisibility(View.GONE);
        }
        ViewGroup splashContainer = splashLayout.findViewById(R.id.splash_container);
        // Before a successful load, splashView is null and the overlay stays empty.
        if (splashContainer != null && splashView != null) {
            splashContainer.removeAllViews();
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so splashView is detached from any earlier container first.
            if (splashView.getParent() instanceof ViewGroup) {
                ((ViewGroup) splashView.getParent()).removeView(splashView);
            }
            splashContainer.addView(splashView);
        }
    }

    @Override
    public void hide() {
        if (splashLayout != null) {
            splashLayout.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) splashLayout.getParent();
            if (parent != null) {
                parent.removeView(splashLayout);
            }
            splashLayout = null;
        }
    }

    public final TTAdNative.SplashAdListener createListener() {
        return new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                // Only the first load outcome acts; the SDK code is mapped before finish reports
                // it once.
                if (finished) {
                    return;
                }
                finished = true;
                finish(ErrorCodeMapper.mapCodeTo2000Range(i));

                // The overlay is hidden after the error is reported and stays attached until hide.
                if (splashLayout != null) {
                    splashLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTimeout() {
                if (finished) {
                    return;
                }
                finished = true;
                // A load timeout reports the fixed code 1052.
                finish(1052);

                if (splashLayout != null) {
                    splashLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                if (finished) {
                    return;
                }
                finished = true;
                // A success callback that delivers no ad is reported as error 1053.
                if (ttSplashAd == null) {
                    finish(1053);

                    if (splashLayout != null) {
                        splashLayout.setVisibility(View.GONE);
                    }

                    return;
                }

                splashView = ttSplashAd.getSplashView();
                // countdownView is public and never set in this class, so only a caller that sets
                // it before the load reaches this branch.
                if (countdownView != null) {
                    ttSplashAd.setNotAllowSdkCountdown();
                }

                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(createInteractionListener());

                if (listener != null) {
                    // The expiry is on the elapsedRealtime clock: a load at 5000 ms sends 5000 +
                    // 1800000 = 1805000.
                    listener.onADEvent(new ADEvent(1,
                            new Object[]{SystemClock.elapsedRealtime() + expireMs}));
                }
            }

            public final TTSplashAd.AdInteractionListener createInteractionListener() {
                return new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Clicks and shows are dropped once finishReported is set by an error, a skip
                        // or the end of the ad.
                        if (finishReported) {
                            return;
                        }
                        if (listener != null) {
                            listener.onADEvent(new ADEvent(6));
                        }

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Show events after the terminal report are dropped as well.
                        if (finishReported) {
                            return;
                        }
                        if (listener != null) {
                            listener.onADEvent(new ADEvent(3));
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        // Skipping and natural time-over both end through notifyFinished, so they
                        // report the same events.
                        notifyFinished();
                    }

                    @Override
                    public void onAdTimeOver() {
                        notifyFinished();
                    }
                };
            }
        };
    }

    /**
     * Reports 4 and then 11, at most once per load. The lock makes the check and set of finishReported
     * atomic, and the events go out after it is released.
     */
    public final void notifyFinished() {
        synchronized (this) {
            if (finishReported) {
                return;
            }
            finishReported = true;
        }
        // Because finish shares finishReported, an ad that already reported an error sends no end
        // events, and a finish call after the end events is ignored.
        if (listener != null) {
            listener.onADEvent(new ADEvent(4));
            listener.onADEvent(new ADEvent(11));
        }
    }
}
