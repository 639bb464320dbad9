// Stands in for Pangle's TTRewardVideoAd (com.bytedance.sdk.openadsdk): shows as a placeholder dialog,
// reporting the show, a tap and the close; there is no video, so no completion and no reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdPlaceholder;

public class TTRewardVideoAd {
    private final String label;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String label) {
        this.label = label;
    }

    /**
     * This setting is ignored, and onVideoComplete, onRewardVerify, onSkippedVideo and
     * onVideoError are never called, whereas the real ad reports them during and after playback.
     */
    public void setShowDownLoadBar(boolean show) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    public void showRewardVideoAd(Activity activity) {
        AdPlaceholder.dialog(activity, label, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name, int code, String message);

        void onSkippedVideo();
    }
}
