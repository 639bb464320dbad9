/*
 * Defines the splash ad contract for each network adapter in this package: loadAd, show and hide,
 * plus a logo flag and drawable resource id that the adapters read in show.
 */
package com.ad.sesdk.splash;

import android.content.Context;

import com.ad.sesdk.base.BaseAd;

public abstract class BaseSplashAd extends BaseAd {

    public boolean showLogo = false;
    public int logoResId;

    public BaseSplashAd(Context activity, String appId, String posId, String jsonParams) {

    }

    public void setLogo(boolean showLogo, int logoResId) {
        this.showLogo = showLogo;
        this.logoResId = logoResId;
    }

    public abstract void loadAd();
    public abstract void show();
    public abstract void hide();
}
