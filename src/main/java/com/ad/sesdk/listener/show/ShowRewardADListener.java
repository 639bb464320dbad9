/*
 * Rewarded video hooks; onReward reports that the reward was earned, separately from onClose.
 */
package com.ad.sesdk.listener.show;

/**
 * 激励视频广告回调
 */
public interface ShowRewardADListener {
    void onADLoad();

    void onNoAD(int errorCode);

    void onADExpose();

    void onADShow();

    void onADClick();

    void onReward();

    void onClose();
}
