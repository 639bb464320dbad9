// Stands in for GDT's UnifiedInterstitialAD (com.qq.e): loadAD reports a plain (image, not video)
// interstitial received and rendered; show opens it as a placeholder dialog, reporting open,
// exposure, a tap and the close.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.compliance.DownloadConfirmListener;

import standin.AdPlaceholder;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Always succeeds in this stub without onNoAD or onVideoCached; the real SDK fetches an ad and
     * can report none.
     */
    public void loadAD() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onADReceive();
                listener.onRenderSuccess();
            }
        });
    }

    public boolean isValid() {
        return loaded && dialog == null;
    }

    /** 1: an image ad; the stand-in has no video ads (2). */
    public int getAdPatternType() {
        return 1;
    }

    /**
     * Ignored in this stub; the real SDK reports video events to this listener.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        listener.onADOpened();
        dialog = AdPlaceholder.dialog(activity, "插屏 " + posId, new Runnable() {
            @Override
            public void run() {
                listener.onADExposure();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        close();
        loaded = false;
    }
}
