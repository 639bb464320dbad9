/*
 * Base for native ad loaders. It holds the activity, the requested size and the tracking values
 * that subclasses use when requesting ads and wrapping the results.
 */
package com.ad.sesdk.nativead;

import android.app.Activity;

import com.ad.sesdk.base.BaseAd;

public abstract class NativeAdLoader extends BaseAd {

    public Activity activity;
    public int trackCode;
    public int trackIndex;

    /**
     * Zero or negative means unset; in that case GdtNativeLoader picks its own default size.
     */
    public int width = 0, height = 0;

    public NativeAdLoader(Activity activity, String appId, String posId, String extra) {
        this.activity = activity;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void load();

    public abstract void loadWithCount(int count);

    public abstract void release();

    /**
     * 加载失败：把错误码作为事件10交给监听
     */
    public void loadAd(int errCode) {
        notifyError(errCode);
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public void setTrackCode(int trackCode) {
        this.trackCode = trackCode;
    }
}
