/*
 * Wraps an express rewarded video ad from the com.qq.e SDK behind the RewardAd contract. load
 * builds the SDK ad with the listener from createAdListener, attaches server-side verification,
 * requests the ad and starts the timeout. The listener callbacks set loaded, cached and shown and
 * forward numbered ADEvents. show plays only after a successful load and a passing checkIsValid.
 * destroy releases the SDK ad and clears loaded, so a later show reports 107.
 */
package com.ad.sesdk.reward;

import android.content.Context;

import com.ad.sesdk.activity.DownloadConfig;
import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Map;

public class GdtRewardAd extends RewardAd {
    
    /**
     * Replaced by each load call and nulled by destroy; show checks it for null before use.
     */
    public ExpressRewardVideoAD videoAd;
    
    public final String placementId;
    public boolean cached;
    
    public boolean shown;
    public boolean loaded;
    
    
    public Context context;
    
    public GdtRewardAd(Context context, String appId, String posId, String subPosId) {
        super(context, appId, posId, subPosId);
        this.placementId = posId;
        this.context = context;
    }
    
    @Override
    public void load() {
        videoAd = new ExpressRewardVideoAD(context, placementId, createAdListener());
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                // 设置透传信息，该信息会在广告平台回调服务器时透传给服务器
                .setCustomData("APP's custom data")
                // 设置用户id，该字段会在广告平台回调服务器时透传给开发者服务器
                .setUserId("APP's user id for server verify")
                .build();
        videoAd.setServerSideVerificationOptions(options);
        // Reset before the request so that an ad from an earlier load cannot be shown while a new
        // request is pending; only onAdLoaded sets it back to true.
        loaded = false;
        //调用加载广告
        videoAd.loadAD();
        startTimeout();
    }
    
    @Override
    public void show() {
        if (loaded && videoAd != null) {
            boolean isValid = checkIsValid();
            if (!isValid) return;
            videoAd.showAD(null);
        } else {
            // Reached when no load has succeeded, a load is still pending, or destroy has run.
            reportError(107);
        }
    }
    
    /**
     * SHOWED reports 106 and OVERDUE reports 105, and both return false. NONE_CACHE returns false
     * without reporting anything. Any other value leaves errCode at 0 and returns true.
     */
    private boolean checkIsValid() {
        VideoAdValidity validity = videoAd.checkValidity();
        int errCode = 0;
        switch (validity) {
            case SHOWED:
                errCode = 106;
                break;
            case OVERDUE:
                errCode = 105;
                break;
            case NONE_CACHE:
                return false;
        }
        if (errCode > 0) {
            reportError(errCode);
            return false;
        }
        return true;
    }
    
    @Override
    public void destroy() {
        if (videoAd != null) {
            videoAd.destroy();
            videoAd = null;
        }
        loaded = false;
    }
    
    public final ExpressRewardVideoAdListener createAdListener() {
        return new ExpressRewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                // Load and error callbacks share finished, so only the first to arrive has an
                // effect; a late success after an error does not set loaded.
                if (finished) {
                    return;
                }
                finished = true;
                loaded = true;
                // The download confirm listener is attached only after a successful load, and only
                // while the global DownloadConfig switch is on.
                if (DownloadConfig.enabled) videoAd.setDownloadConfirmListener(DownloadConfig.confirmListener);
                listener.onADEvent(new ADEvent(1));
            }
            
            @Override
            public void onVideoCached() {
                cached = true;
                listener.onADEvent(new ADEvent(2));
            }
            
            @Override
            public void onShow() {
                shown = true;
                listener.onADEvent(new ADEvent(3));
            }
            
            @Override
            public void onExpose() {
                listener.onADEvent(new ADEvent(4));
            }
            
            @Override
            public void onReward(Map<String, Object> map) {
                listener.onADEvent(new ADEvent(5));
            }
            
            @Override
            public void onClick() {
                listener.onADEvent(new ADEvent(6));
            }
            
            @Override
            public void onVideoComplete() {
                listener.onADEvent(new ADEvent(7));
            }
            
            @Override
            public void onClose() {
                listener.onADEvent(new ADEvent(8));
            }
            
            @Override
            public void onError(AdError adError) {
                if (finished) {
                    return;
                }
                finished = true;
                // Raw SDK codes are mapped into the 1000 range before being reported.
                reportError(ErrorCodeMapper.mapCodeTo1000Range(adError.getErrorCode()));
            }
        };
    }
}
