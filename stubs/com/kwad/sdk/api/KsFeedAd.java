// Stands in for Kuaishou's KsFeedAd (com.kwad.sdk.api): a plain feed ad view reporting its show and a tap.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdPlaceholder;

public class KsFeedAd {
    private final String label;
    private AdInteractionListener listener;
    private View view;

    KsFeedAd(String label) {
        this.label = label;
    }

    /**
     * The config is ignored, and onDislikeClicked never fires, since this stub's placeholder has
     * no video or dislike control.
     */
    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public void setAdInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = AdPlaceholder.view(context, label, new Runnable() {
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
                        listener.onAdClicked();
                    }
                }
            });
        }
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
