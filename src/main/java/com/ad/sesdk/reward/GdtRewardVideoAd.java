/*
 * Follows the same load, show and destroy flow as the express variant, built on the plain
 * RewardVideoAD class of the com.qq.e SDK. load creates the ad with the videoMuted setting,
 * attaches server-side verification, resets loaded, sends the request and starts the timeout. The
 * listener from createAdListener sets loaded, cached and shown and forwards numbered ADEvents,
 * checking listener for null first. show plays only a loaded ad that passes checkIsValid;
 * otherwise it reports 107.
 */
package com.ad.sesdk.reward;

import android.content.Context;

import com.ad.sesdk.activity.DownloadConfig;
import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Map;

public class GdtRewardVideoAd extends RewardAd {
    
    public RewardVideoAD videoAd;
    
    public final String placementId;
    public boolean cached;
    /**
     * Read only when load constructs the SDK ad, so a change affects the next load and not an ad
     * that is already loaded.
     */
    public boolean videoMuted = true;
    
    public boolean shown;
    public boolean loaded;
    
    public Context context;
    
    public GdtRewardVideoAd(Context context, String appId, String posId, String subPosId) {
        super(context, appId, posId, subPosId);
        this.placementId = posId;
        this.context = context;
    }
    
    @Override
    public void load() {
        // The SDK ad takes the listener in its constructor, and those callbacks read videoAd,
        // which is assigned here before loadAD runs.
        videoAd = new RewardVideoAD(context, placementId, createAdListener(), videoMuted);
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                // 设置透传信息，该信息会在广告平台回调服务器时透传给服务器
                .setCustomData("APP's custom data")
                // 设置用户id，该字段会在广告平台回调服务器时透传给开发者服务器
                .setUserId("APP's user id for server verify")
                .build();
        videoAd.setServerSideVerificationOptions(options);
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
            videoAd.showAD();
        } else {
            reportError(107);
        }
        
    }
    
    /**
     * There is no NONE_CACHE case here: SHOWED reports 106, OVERDUE reports 105, and every other
     * validity value lets show proceed to showAD.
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
        }
        if (errCode > 0) {
            reportError(errCode);
            return false;
        }
        return true;
    }
    
    @Override
    public void destroy() {
        // Only drops the reference and leaves loaded true, so a later show fails the videoAd !=
        // null test and reports 107 instead of throwing.
        videoAd = null;
    }
    
    public final RewardVideoADListener createAdListener() {
        return new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Only the first of onADLoad and onError is honoured; the other is ignored once
                // finished is set.
                if (finished) {
                    return;
                }
                finished = true;
                loaded = true;
                // 查询激励广告类型，结果未使用
                if (videoAd.getRewardAdType() != 0) {
                    videoAd.getRewardAdType();
                }
                if (DownloadConfig.enabled) videoAd.setDownloadConfirmListener(DownloadConfig.confirmListener);
                // Each callback guards against a null listener, so an event raised before a
                // listener is attached is dropped rather than failing.
                if (listener != null) {
                    listener.onADEvent(new ADEvent(1));
                }
            }
            
            @Override
            public void onVideoCached() {
                cached = true;
                if (listener != null) {
                    listener.onADEvent(new ADEvent(2));
                }
            }
            
            @Override
            public void onADShow() {
                shown = true;
                if (listener != null) {
                    listener.onADEvent(new ADEvent(3));
                }
            }
            
            @Override
            public void onADExpose() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(4));
                }
            }
            
            @Override
            public void onReward(Map<String, Object> map) {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(5));
                }
            }
            
            @Override
            public void onADClick() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(6));
                }
            }
            
            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(7));
                }
            }
            
            @Override
            public void onADClose() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(8));
                }
            }
            
            @Override
            public void onError(AdError adError) {
                if (finished) {
                    return;
                }
                finished = true;
                // Raw SDK codes are mapped into the 1000 range before reaching reportError.
                reportError(ErrorCodeMapper.mapCodeTo1000Range(adError.getErrorCode()));
            }
        };
    }
    
}
