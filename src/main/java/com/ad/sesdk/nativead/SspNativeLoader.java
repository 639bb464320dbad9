/*
 * Loads feed ads through SspNativeAD and wraps each non-null result in an SspNativeAdWrapper.
 * load() must come before loadWithCount, because only bindListener creates sspNativeAd. The
 * finished flag lets only the first callback report. The loading flag blocks repeat requests until
 * a callback clears it.
 */
package com.ad.sesdk.nativead;

import android.app.Activity;

import com.ad.sspsdk.listener.NativeLoadADListener;
import com.ad.sspsdk.nativeAd.SspNativeAD;
import com.ad.sspsdk.nativeAd.SspNativeLoadAD;
import com.qq.e.comm.adevent.ADEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * SSP 信息流广告加载器
 */
public class SspNativeLoader extends NativeAdLoader {

    public boolean loading = false;
    public SspNativeAD sspNativeAd;
    public String codeId;

    public SspNativeLoader(Activity context, String appId, String codeId, String extraInfo) {
        super(context, appId, codeId, extraInfo);
        this.codeId = codeId;
    }

    @Override
    public void load() {
        bindListener();
    }

    @Override
    public void loadWithCount(int count) {
        // A call made while a request is pending is ignored and does not queue.
        if (loading) return;
        loading = true;
        sspNativeAd.loadAd();
        // The timeout is started after the request has been issued.
        startTimeout();
    }

    @Override
    public void release() {
    }

    public final void bindListener() {
        // Each call creates a new SspNativeAD and listener, replacing any earlier one.
        sspNativeAd = new SspNativeAD(activity, codeId);
        sspNativeAd.setListener(new NativeLoadADListener() {
            @Override
            public void onNativeAdLoad(List<SspNativeLoadAD> list) {
                if (finished) return;
                finished = true;
                loading = false;
                // A null list counts as an empty success, not as a failure.
                if (list == null) list = new ArrayList<>();
                List<NativeAdBase> result = new ArrayList<>();
                for (SspNativeLoadAD nativeAd : list) {
                    if (nativeAd != null) {
                        result.add(new SspNativeAdWrapper(activity, nativeAd, trackCode, trackIndex));
                    }
                }
                if (listener != null) {
                    listener.onADEvent(new ADEvent(1, new Object[]{result}));
                }
            }

            @Override
            public void onNoAD(int code, String message) {
                if (finished) return;
                finished = true;
                loading = false;
                // The code is passed on as received, without the range mapping the other loaders
                // apply.
                loadAd(code);
            }
        });
    }
}
