/*
 * Abstract base for full-screen ad adapters, which callers drive through load, show and destroy.
 */
package com.ad.sesdk.interstitial;

import android.content.Context;

import com.ad.sesdk.base.BaseAd;

public abstract class FullscreenAd extends BaseAd {

    public FullscreenAd(Context context, String appId, String posId, String extra) {

    }

    public abstract void destroy();

    public abstract void load();

    public abstract void show();
}
