/*
 * Adapts the com.bytedance open ad SDK's rewarded video to RewardAd. The constructor gets a
 * TTAdNative from the shared ad manager and weakly holds the activity for the context. load builds
 * an AdSlot from codeId, the reward settings and the current orientation; its listener stores the
 * ad and raises event 1, then event 2 when the video is cached. show attaches an interaction
 * listener, plays the ad on the held activity and then drops it, so each loaded ad is shown at
 * most once.
 */
package com.ad.sesdk.reward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ad.sesdk.activity.ActivityHolder;
import com.ad.sesdk.activity.AdSdkInitializer;
import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.comm.adevent.ADEvent;

import java.lang.ref.WeakReference;

public class TtRewardAd extends RewardAd {
    
    public TTAdNative adNative;
    public TTRewardVideoAd rewardVideoAd;
    
    public WeakReference<Activity> activityRef;
    /**
     * rewardName, rewardAmount and userId are copied into the AdSlot when load runs, so they must
     * be set before load to take effect.
     */
    public String rewardName;
    public int rewardAmount;
    public String userId;
    public boolean showDownloadBar = true;
    public String codeId;
    
    public long expireTime;
    /**
     * Set only when playback reports onAdShow, not on load.
     */
    public boolean loaded;
    /**
     * Bound to the main looper so that the delayed event 4 from onAdShow is delivered on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    
    @SuppressLint("RestrictedApi")
    public TtRewardAd(Context context, String appId, String posId, String subPosId) {
        super(context, appId, posId, subPosId);
        adNative = AdSdkInitializer.getAdManager().createAdNative(context);
        activityRef = new WeakReference<Activity>(ActivityHolder.getActivity(context));
        this.codeId = posId;
    }
    
    @Override
    public void load() {
        // Without an ad native, load returns silently: no request, no timeout and no error event.
        if (adNative == null) {
            return;
        }
        // Orientation is read from the activity at load time, so rotating after load does not
        // change the slot already requested.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setImageAcceptedSize(1080, 1920).setRewardName(rewardName)
                .setRewardAmount(rewardAmount).setUserID(userId)
                .setOrientation(getOrientation()).build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (finished) {
                    return;
                }
                finished = true;
                reportError(ErrorCodeMapper.mapCodeTo2000Range(code));
            }
            
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                if (finished) {
                    return;
                }
                // The first of onError and onRewardVideoAdLoad wins; a later callback from the
                // other is ignored.
                finished = true;
                rewardVideoAd = ttRewardVideoAd;
                if (listener != null) {
                    listener.onADEvent(new ADEvent(1));
                }
                // Expiry is 30 minutes (1,800,000 ms) after load on the elapsed-realtime clock.
                expireTime = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
            }
            
            @Override
            public void onRewardVideoCached() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(2));
                }
            }
            
            // This overload raises nothing; only the no-argument cache callback sends event 2.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            
            }
        });
        startTimeout();
    }
    
    @Override
    public void show() {
        // A missing ad or a collected activity returns here without reporting any error.
        if (rewardVideoAd == null || activityRef.get() == null) {
            return;
        }
        rewardVideoAd.setShowDownLoadBar(showDownloadBar);
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                loaded = true;
                //广告展示
                if (listener != null) {
                    listener.onADEvent(new ADEvent(3));
                    
                    // Event 4 follows event 3 after a 500 ms delay, not immediately.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onADEvent(
                                    new ADEvent(4));
                        }
                    }, 500);
                    
                }
            }
            
            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onADEvent(
                            new ADEvent(8));
                }
            }
            
            @Override
            public void onAdVideoBarClick() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(6, new Object[]{""}));
                }
            }
            
            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onADEvent(
                            new ADEvent(7));
                }
            }
            
            @Override
            public void onVideoError() {
                // Playback errors report the fixed code 1051 rather than a mapped SDK code, and
                // they are not gated by finished.
                reportError(1051);
            }
            
            @Override
            public void onRewardVerify(boolean verified, int amount, String name, int code, String message) {
                // Event 5 is raised only when the SDK reports the reward as verified; amount, name
                // and code are not forwarded.
                if (verified && listener != null) {
                    listener.onADEvent(new ADEvent(5, new Object[]{""}));
                }
            }
            
            @Override
            public void onSkippedVideo() {
                // A skipped video raises event 7 just like a completed one, so listeners cannot
                // tell the two apart.
                if (listener != null) {
                    listener.onADEvent(
                            new ADEvent(7));
                }
            }
        });
        rewardVideoAd.showRewardVideoAd(activityRef.get());
        // Cleared right after the play call, so a second show returns early instead of replaying
        // the same ad; a new load is needed first.
        rewardVideoAd = null;
    }
    
    @Override
    public void destroy() {
        rewardVideoAd = null;
    }
    
    // 横屏时返回 2，否则返回 1
    public final int getOrientation() {
        // If the activity, its resources or their configuration is missing, the method falls back
        // to 1.
        if (activityRef.get() == null || activityRef.get().getResources() == null
                || activityRef.get().getResources().getConfiguration() == null) {
            return 1;
        }
        boolean landscape = activityRef.get().getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        int orientation = landscape ? 2 : 1;
        return orientation;
    }
}
