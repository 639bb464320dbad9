// Stands in for Pangle's TTNativeExpressAd (com.bytedance.sdk.openadsdk): one plain ad (not a
// download ad, not a video); render() builds its placeholder view and reports success; showing it
// reports the show, a tap the click; an interstitial opens as a placeholder dialog and reports its dismissal.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.AdPlaceholder;

public class TTNativeExpressAd {
    private final Context context;
    private final String label;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, String label) {
        this.context = context;
        this.label = label;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) {
        listener = l;
    }

    /**
     * The download listener and the dislike callback are dropped, whereas the real ad reports
     * download progress and the dislike choices to them.
     */
    public void setDownloadListener(TTAppDownloadListener l) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setSlideIntervalTime(int ms) {
    }

    /**
     * The type and image mode are fixed here, whereas the real ad returns those of the ad the
     * server sent.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = AdPlaceholder.view(context, label, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow(view, getInteractionType());
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClicked(view, getInteractionType());
                    }
                }
            });
        }
        return view;
    }

    /**
     * Render never fails here, and it reports the view's current width and height, which are 0
     * until laid out, whereas the real ad reports the rendered size.
     */
    public void render() {
        final View v = getExpressAdView();
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(v, v.getWidth(), v.getHeight());
                }
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        AdPlaceholder.dialog(activity, label, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, getInteractionType());
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(view, getInteractionType());
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
    }

    public void destroy() {
        view = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
