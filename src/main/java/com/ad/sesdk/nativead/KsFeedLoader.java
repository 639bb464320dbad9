/*
 * Requests a batch of feed ads through the KsAdSDK load manager and hands each non-null result
 * back wrapped as a KsNativeAd. The loading flag blocks a second request while one is pending. The
 * base class's finished flag makes the first of the error callback, the success callback or a
 * thrown exception the only one that reports. Success sends ADEvent type 1 with the wrapped list,
 * and failures go to loadAd with an error code.
 */
package com.ad.sesdk.nativead;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qq.e.comm.adevent.ADEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手信息流广告加载器
 */
public class KsFeedLoader extends NativeAdLoader {

    public boolean loading = false;
    public String posId;

    public KsFeedLoader(Activity context, String appId, String posId, String extraInfo) {
        super(context, appId, posId, extraInfo);
        this.posId = posId;
    }

    @Override
    public void load() {
    }

    @Override
    public void loadWithCount(int count) {
        if (loading) return;
        loading = true;

        try {
            // Long.parseLong throws NumberFormatException for a non-numeric posId, and the catch
            // below turns that into code 4003.
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(posId)).adNum(count);
            // 快手可以设置图片尺寸
            if (width > 0 || height > 0) {
                // Both sizes are sent once either one is positive, so a zero is passed as is:
                // width 600 and height 0 set 600 and 0.
                builder.width(width);
                builder.height(height);
            }
            KsScene scene = builder.build();
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (finished) return;
                    finished = true;
                    loading = false;
                    // The SDK's own code is remapped by ErrorCodeMapper into its 4000 range before
                    // it is reported.
                    loadAd(ErrorCodeMapper.mapCodeTo4000Range(code));
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> feedAds) {
                    if (finished) return;
                    finished = true;
                    loading = false;
                    // A null list is treated as empty, so the listener still gets a success event,
                    // with zero ads in it.
                    if (feedAds == null) feedAds = new ArrayList<>();
                    List<NativeAdBase> list = new ArrayList<>();
                    for (KsFeedAd ksFeedAd : feedAds) {
                        if (ksFeedAd != null) {
                            list.add(new KsNativeAd(activity, ksFeedAd, trackCode, trackIndex));
                        }
                    }
                    if (listener != null) {
                        listener.onADEvent(new ADEvent(1, new Object[]{list}));
                    }
                }
            });
            // Reached only when building the scene and issuing the request did not throw.
            startTimeout();
        } catch (Exception e) {
            // loading is cleared before the finished check, so a later loadWithCount can run even
            // if another path had already finished.
            loading = false;
            if (finished) return;
            finished = true;
            loadAd(4003);
        }
    }

    @Override
    public void release() {
    }
}
