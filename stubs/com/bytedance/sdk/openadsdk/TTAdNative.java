// Stands in for Pangle's TTAdNative (com.bytedance.sdk.openadsdk): each load delivers plain
// placeholder ads through its listener on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Loading never fails here and onError is never called, whereas the real SDK requests ads over
     * the network and may report an error.
     */
    private void deliverExpress(final AdSlot slot, final String kind, final NativeExpressAdListener l) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<TTNativeExpressAd>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new TTNativeExpressAd(context, kind + " " + slot.codeId));
                }
                l.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        deliverExpress(slot, "banner", l);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) {
        deliverExpress(slot, "信息流", l);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener l) {
        deliverExpress(slot, "插屏", l);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener l) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = new TTRewardVideoAd("激励视频 " + slot.codeId);
                l.onRewardVideoAdLoad(ad);
                l.onRewardVideoCached();
                l.onRewardVideoCached(ad);
            }
        });
    }

    /**
     * The timeout is ignored and onTimeout never comes, whereas the real SDK reports a timeout
     * when no ad arrives within it.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener l, int timeoutMs) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                l.onSplashAdLoad(new TTSplashAd(context, "开屏 " + slot.codeId));
            }
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
