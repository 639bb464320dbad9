package com.ad.sesdk.plan;

import com.ad.sesdk.bean.AdInfo2;
import com.ad.sesdk.splash.BaseSplashAd;

/**
 * 开屏候选
 */
public class PlayPlanEntry extends PlayPlanController2 {
    private final BaseSplashAd baseSplashAd;

    public PlayPlanEntry(AdInfo2 adInfo, BaseSplashAd baseSplashAd, int rollEnabled) {
        super(adInfo, rollEnabled);
        this.baseSplashAd = baseSplashAd;
    }

    public BaseSplashAd getBaseSplashAd() {
        return baseSplashAd;
    }

    public int getRollEnabled() {
        return rollEnabled;
    }

    @Override
    public boolean hasAdapter() {
        return baseSplashAd != null;
    }
}
