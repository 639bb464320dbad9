/*
 * Requests express feed ads through a TTAdNative that load() creates from AdSdkInitializer's
 * manager, so load() must come before loadWithCount. Each non-null result is wrapped in a
 * TtExpressAdWrapper and sent as ADEvent type 1. Errors are remapped into ErrorCodeMapper's 2000
 * range and passed to loadAd. The finished flag lets only the first callback report, and the
 * loading flag blocks repeat requests while one is pending.
 */
package com.ad.sesdk.nativead;

import android.app.Activity;

import com.ad.sesdk.activity.AdSdkInitializer;
import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.comm.adevent.ADEvent;

import java.util.ArrayList;
import java.util.List;

public class TtFeedLoader extends NativeAdLoader {

    public boolean loading = false;
    public String codeId;
    public TTAdNative ttAdNative;

    public TtFeedLoader(Activity context, String appId, String codeId, String extraInfo) {
        super(context, appId, codeId, extraInfo);
        this.codeId = codeId;
    }

    @Override
    public void load() {
        // Each call creates a new TTAdNative for the current activity, replacing any earlier one.
        ttAdNative = AdSdkInitializer.getAdManager().createAdNative(activity);
    }

    @Override
    public void loadWithCount(int count) {
        if (loading) return;
        loading = true;

        // codeId is passed as a string, and count sets how many ads are requested.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId).setAdCount(count);
        if (width > 0 || height > 0) {
            // The accepted image size is set only if a dimension is positive. Width 600 and height
            // 0 send 600 and 0.
            builder.setImageAcceptedSize(width, height);
        }
        AdSlot adSlot = builder.build();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                if (finished) return;
                finished = true;
                loading = false;
                // The SDK error code is remapped into ErrorCodeMapper's 2000 range before it is
                // reported.
                loadAd(ErrorCodeMapper.mapCodeTo2000Range(i));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (finished) return;
                finished = true;
                loading = false;
                // A null list becomes an empty success event, not a failure.
                if (list == null) list = new ArrayList<>();
                List<NativeAdBase> result = new ArrayList<>();
                for (TTNativeExpressAd item : list) {
                    if (item != null) {
                        result.add(new TtExpressAdWrapper(activity, item, trackCode, trackIndex));
                    }
                }
                if (listener != null) {
                    listener.onADEvent(new ADEvent(1, new Object[]{result}));
                }
            }
        });
        // The timeout is started only after the request call has returned.
        startTimeout();
    }

    @Override
    public void release() {
    }
}
