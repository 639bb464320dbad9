package com.ad.sesdk.plan;

import com.ad.sesdk.bean.AdInfo2;
import com.ad.sesdk.splash.BaseSplashAd;

/**
 * 开屏候选
 */
public class PlayPlanEntry extends PlayPlanController2<BaseSplashAd> {
    public PlayPlanEntry(AdInfo2 adInfo, BaseSplashAd baseSplashAd, int rollEnabled) {
        super(adInfo, baseSplashAd, rollEnabled);
    }

    public BaseSplashAd getBaseSplashAd() {
        return adapter;
    }

    public int getRollEnabled() {
        return rollEnabled;
    }
}
