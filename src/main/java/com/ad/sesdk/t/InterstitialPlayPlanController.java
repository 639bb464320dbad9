package com.ad.sesdk.t;

import com.ad.sesdk.bean.AdInfo2;
import com.ad.sesdk.interstitial.FullscreenAd;
import com.ad.sesdk.plan.PlayPlanController2;

/**
 * 插屏候选
 */
public class InterstitialPlayPlanController extends PlayPlanController2<FullscreenAd> {
    public InterstitialPlayPlanController(AdInfo2 adInfo, FullscreenAd adapter, int playMode) {
        super(adInfo, adapter, playMode);
    }
}
