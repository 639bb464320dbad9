/*
 * Shared state for native ad adapters: the activity they render in, the caller's event and media
 * listeners, and the tracking code and index sent with show and click reports.
 */
package com.ad.sesdk.nativead;

import android.app.Activity;

import com.ad.sesdk.listener.NativeAdListener;
import com.ad.sesdk.listener.NativeMediaListener;
import com.ad.sesdk.listener.NativeUnifiedAD;

public abstract class NativeAdBase implements NativeUnifiedAD {

    public Activity activity;
    public NativeAdListener adListener;
    public NativeMediaListener mediaListener;
    public int trackCode;
    public int trackIndex;

    public NativeAdBase(Activity activity, int trackCode, int trackIndex) {
        this.activity = activity;
        this.trackCode = trackCode;
        this.trackIndex = trackIndex;
    }
}
