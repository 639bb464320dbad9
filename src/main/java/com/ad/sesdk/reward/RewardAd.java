/*
 * Abstract base for each network-specific rewarded ad. Subclasses implement load, show and
 * destroy, and report failures through reportError, which hands the code to the inherited
 * notifyError.
 */
package com.ad.sesdk.reward;

import android.content.Context;

import com.ad.sesdk.base.BaseAd;

public abstract class RewardAd extends BaseAd {
    
    /**
     * Stores none of its arguments; each subclass keeps what it needs itself.
     */
    public RewardAd(Context context, String appId, String posId, String subPosId) {}
    public abstract void destroy();
    public abstract void load();
    public abstract void show();

    /**
     * 加载或展示失败：错误码作为事件10交给监听
     */
    public void reportError(int errCode) {
        notifyError(errCode);
    }
}
