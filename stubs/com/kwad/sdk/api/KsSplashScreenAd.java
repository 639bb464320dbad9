// Stands in for Kuaishou's KsSplashScreenAd (com.kwad.sdk.api): a plain splash view reporting its
// start, a tap, and its end after five seconds.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdPlaceholder;

public class KsSplashScreenAd {
    private final String label;

    KsSplashScreenAd(String label) {
        this.label = label;
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        return AdPlaceholder.view(context, label, new Runnable() {
            @Override
            public void run() {
                listener.onAdShowStart();
                // No skip, show error or download-tips callback ever fires in this stub, so
                // onAdShowEnd is the only way the splash ends.
                AdPlaceholder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShowEnd();
                    }
                }, 5000);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        });
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
