/*
 * Wraps a TTAdNative banner express ad as a view ad. load requests one ad at the current express
 * size and starts the base timeout; the first load callback or the timeout sets finished. A loaded
 * ad gets its slide interval, interaction, dislike and, for download ads, download listeners, and
 * is then rendered. onRenderSuccess stores the view, which show places into a container, so show
 * does nothing until rendering has produced adView.
 */
package com.ad.sesdk.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ad.sesdk.activity.AdSdkInitializer;
import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class NativeExpressAd extends ViewAd {
    public Activity activity;
    public final String posId;
    public TTNativeExpressAd expressAd;
    public TTAdNative adNative;
    public ViewGroup container;
    /**
     * Seconds between slides; multiplied by 1000 when applied to the loaded ad.
     */
    public int slideInterval = 30;
    public View adView;
    /**
     * Accepted express size passed to AdSlot on load; 300 by 45 unless setSize changes it.
     */
    public int expressWidth = 300;
    public int expressHeight = 45;
    /**
     * Becomes true at the first download progress callback and stays true.
     */
    public boolean downloadActive = false;


    public NativeExpressAd(Activity activity, String appId, String posId, String features) {
        super(activity, appId, posId, features);
        this.posId = posId;
        this.activity = activity;
        TTAdManager ttAdManager = AdSdkInitializer.getAdManager();
        // One TTAdNative per instance, created from the shared manager and reused by every load.
        adNative = ttAdManager.createAdNative(this.activity);
    }

    /**
     * 可更新banner广告的大小
     */
    @Override
    public void setSize(int width, int height) {
        // Non-positive values are ignored; a new size reaches the provider only on the next load.
        if (width > 0 && height > 0) {
            this.expressWidth = width;
            this.expressHeight = height;
        }
    }

    @Override
    public void show(ViewGroup container) {
        if (container != null && adView != null) {
            // The container is kept so that a dislike selection or a load error can clear it
            // later.
            this.container = container;
            container.removeAllViews();
            container.addView(adView);
        }
    }

    public final void bindListeners(final TTNativeExpressAd ad) {
        // Show is event 4, click is event 6, render success is event 17, and render failure is
        // reported as a mapped 2000-range error.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                notifyEvent(6);
            }

            @Override
            public void onAdShow(View view, int type) {
                notifyEvent(4);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                notifyError(ErrorCodeMapper.mapCodeTo2000Range(code));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered view is stored before event 17, so the listener can call show as
                // soon as it hears the event.
                adView = view;
                notifyEvent(17);
            }
        });
        setupDislike(ad);
        // Download listeners are attached only for interaction type 4; other types stop once the
        // dislike callback is set.
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloadActive) {
                    downloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }
        });
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    public final void setupDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                if (container != null) {
                    container.removeAllViews();
                }
                // The container is cleared on any selection, but close event 8 is reported only
                // when the boolean flag is set.
                if (b) {
                    notifyEvent(8);
                }
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void load() {
        // One ad is requested, and the load callback uses only the first entry of the list.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (finished) {
                    return;
                }
                finished = true;
                // Clears a container from an earlier show, so a failed reload leaves it empty.
                if (container != null) {
                    container.removeAllViews();
                }
                notifyError(ErrorCodeMapper.mapCodeTo2000Range(code));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (finished) {
                    return;
                }
                finished = true;
                // An empty list ends the load as no ad (101).
                if (ads == null || ads.size() == 0) {
                    notifyError(101);
                    return;
                }
                expressAd = ads.get(0);
                // Example: the default 30 seconds becomes 30000 ms.
                expressAd.setSlideIntervalTime(slideInterval * 1000);
                bindListeners(expressAd);
                if (expressAd != null) {
                    // The render result comes back through the interaction listener bound above.
                    expressAd.render();
                }
            }
        });
        // Started after the request is issued; if neither callback arrives within 6000 ms, error
        // 108 is reported.
        startTimeout();
    }

    @Override
    public void setRefreshInterval(int refreshInterval) {
        // Non-positive values keep the previous interval.
        if (refreshInterval > 0) {
            this.slideInterval = refreshInterval;
        }
    }

}
