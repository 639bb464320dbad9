/*
 * Loads one interaction express ad through a TTAdNative built from AdSdkInitializer's manager,
 * renders it as soon as it arrives and shows it over the activity captured at construction. The
 * constructor initialises the SDK, creates the native loader and requests permissions. load builds
 * an AdSlot, sends the request and starts the timeout. The load callback installs the interaction
 * listener, calls render and then attaches a download listener, so render and show results arrive
 * later as numeric codes. onError and onNativeExpressAdLoad share the finished flag, so only the
 * first one reports.
 */
package com.ad.sesdk.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ad.sesdk.activity.ActivityHolder;
import com.ad.sesdk.activity.AdSdkInitializer;
import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

public class TtInteractionAd extends FullscreenAd {

    public final String codeId;
    public TTAdNative adNative;
    public TTNativeExpressAd expressAd;
    public WeakReference<Activity> activityRef;
    /**
     * Set by the first onDownloadActive callback and never cleared.
     */
    public boolean downloadStarted = false;
    /**
     * Accepted express view size passed to setExpressViewAcceptedSize; the default is 450 by 300.
     */
    public float expressWidth = 450;
    public float expressHeight = 300;
    /**
     * Set to true when the express view reports render success.
     */
    public boolean renderSuccess;

    public TtInteractionAd(Context context, String appId, String codeId, String extra) {
        super(context, appId, codeId, extra);
        AdSdkInitializer.init(context, appId);
        this.adNative = AdSdkInitializer.getAdManager().createAdNative(context);
        AdSdkInitializer.getAdManager().requestPermissionIfNecessary(context);
        this.codeId = codeId;
        this.activityRef = new WeakReference<>(ActivityHolder.getActivity(context));
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void load() {

        // Without a native loader the request is skipped entirely, so no callback, error or
        // timeout follows.
        if (adNative == null) {
            return;
        }


        // Requests a single ad with deep links allowed. The 640 by 320 image size is separate from
        // the express view size above.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                if (finished) {
                    return;
                }
                finished = true;
                notifyError(ErrorCodeMapper.mapCodeTo2000Range(i));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (finished) {
                    return;
                }
                // An empty result reports 101.
                finished = true;

                if (list == null || list.size() == 0) {
                    notifyError(101);
                    return;
                }
                expressAd = list.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        notifyEvent(6);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        // Opened and exposure events are both sent, in that order, from the single
                        // onAdShow callback.
                        notifyEvent(3);
                        notifyEvent(4);
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        // Render failures use the same 2000-range mapping as load errors and are
                        // not guarded by finished.
                        notifyError(ErrorCodeMapper.mapCodeTo2000Range(i));
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        notifyEvent(17);
                        renderSuccess = true;
                    }

                    @Override
                    public void onAdDismiss() {
                        notifyEvent(8);
                    }
                });
                // Render starts right after the listener is installed, so its success or failure
                // arrives through that listener. The download listener is attached afterwards.
                expressAd.render();
                bindDownloadListener();
            }
        });
        startTimeout();

    }

    /**
     * Must run only after expressAd is set. It attaches a listener only for interaction type 4,
     * and that listener's only effect is to set downloadStarted on the first active progress
     * callback.
     */
    public final void bindDownloadListener() {
        // interaction type 4 is an app download
        if (expressAd.getInteractionType() == 4) {
            expressAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long l, long l1, String s, String s1) {
                    if (!downloadStarted) {
                        downloadStarted = true;
                    }
                }

                @Override
                public void onDownloadPaused(long l, long l1, String s, String s1) {

                }

                @Override
                public void onDownloadFailed(long l, long l1, String s, String s1) {

                }

                @Override
                public void onDownloadFinished(long l, String s, String s1) {

                }

                @Override
                public void onInstalled(String s, String s1) {

                }
            });
        }
    }

    @Override
    public void show() {
        // Does nothing, and reports no error, when no ad has loaded or the activity has been
        // collected.
        if (expressAd != null && activityRef.get() != null) {
            expressAd.showInteractionExpressAd(activityRef.get());
        }
    }
}
