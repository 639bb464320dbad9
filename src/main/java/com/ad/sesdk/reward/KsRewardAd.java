/*
 * Adapts the com.kwad rewarded video SDK to RewardAd. The constructor initialises the SDK, parses
 * posId as a number and keeps a weak reference to the activity found for the context. load
 * requests rewarded ads through the SDK load manager and keeps the first result. show attaches an
 * interaction listener and plays the ad on that activity. Load, play and interaction callbacks
 * become numbered ADEvents, and SDK error codes are mapped into the 4000 range.
 */
package com.ad.sesdk.reward;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.ad.sesdk.activity.ActivityHolder;
import com.ad.sesdk.activity.AdInitializer;
import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.comm.adevent.ADEvent;

import java.lang.ref.WeakReference;
import java.util.List;

public class KsRewardAd extends RewardAd {
    
    public KsRewardVideoAd rewardVideoAd;
    
    /**
     * Held weakly so this object does not keep the activity alive; once the activity has been
     * collected, show reports 4002.
     */
    public WeakReference<Activity> activityRef;
    
    public long expireTime;
    public long cacheDuration;
    public boolean landscape;
    
    public KsRewardAd(Context context, String appId, String posId, String subPosId) {
        super(context, appId, posId, subPosId);
        // posId must be a decimal long: "12345" gives 12345, while a non-numeric posId makes
        // Long.parseLong throw NumberFormatException and the constructor fails.
        this.cacheDuration = Long.parseLong(posId);
        AdInitializer.init(context, appId);
        activityRef = new WeakReference<>(ActivityHolder.getActivity(context));
    }
    
    @Override
    public void load() {
        loadRewardVideo();
    }
    
    @Override
    public void show() {
        KsVideoPlayConfig playConfig = createPlayConfig();
        showWithConfig(playConfig);
    }
    
    @Override
    public void destroy() {
        rewardVideoAd = null;
    }
    
    
    public final KsVideoPlayConfig createPlayConfig() {
        return new KsVideoPlayConfig.Builder().showLandscape(landscape).build();
    }
    
    public final void loadRewardVideo() {
        // Cleared first so that if this load fails, show finds no ad and reports 4002 rather than
        // playing an ad from an earlier load.
        rewardVideoAd = null;
        KsScene scene = new KsScene.Builder(cacheDuration).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (finished) {
                    return;
                }
                finished = true;
                reportError(ErrorCodeMapper.mapCodeTo4000Range(code));
            }
            
            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                if (finished) {
                    return;
                }
                finished = true;
                // A null or empty result counts as failure code 101; otherwise only the first ad
                // in the list is kept.
                if (list == null || list.size() <= 0) {
                    reportError(101);
                } else {
                    rewardVideoAd = list.get(0);
                    // 30 * 60 * 1000 = 1,800,000 ms past now on the elapsed-realtime clock, which
                    // ignores wall-clock changes; the product fits in an int.
                    expireTime = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
                    if (listener != null) {
                        listener.onADEvent(new ADEvent(1));
                        // Events 1 and 2 are sent back to back here, because no other callback in
                        // this listener raises event 2.
                        listener.onADEvent(new ADEvent(2));
                    }
                }
            }
            
            @Override
            public void onRequestResult(int i) {
            
            }
        });
        startTimeout();
    }
    
    public final void showWithConfig(KsVideoPlayConfig playConfig) {
        if (rewardVideoAd == null || activityRef.get() == null) {
            reportError(4002);
            return;
        }
        
        // A new interaction listener is attached on every show before playback, so the callbacks
        // from each showing reach the current listener.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(6, new Object[]{""}));
                }
            }
            
            @Override
            public void onPageDismiss() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(8));
                }
            }
            
            @Override
            public void onVideoPlayError(int code, int extra) {
                // Play errors are not gated by finished, so one can be reported even after a
                // successful load.
                reportError(ErrorCodeMapper.mapCodeTo4000Range(code));
            }
            
            @Override
            public void onVideoPlayEnd() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(7));
                }
            }
            
            @Override
            public void onVideoPlayStart() {
                //视频开始时调用
                if (listener != null) {
                    // Play start raises event 3 and then event 4 at once.
                    listener.onADEvent(new ADEvent(3));
                    listener.onADEvent(new ADEvent(4));
                }
            }
            
            @Override
            public void onVideoSkipToEnd(long aLong) {
            }
            
            @Override
            public void onRewardVerify() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(5, new Object[]{""}));
                }
            }
        });
        rewardVideoAd.showRewardVideoAd(activityRef.get(), playConfig);
    }
    
}
