// Stands in for GDT's NativeExpressADData2 (com.qq.e): one loaded native ad; render() makes its
// plain placeholder view and reports success; exposure and a tap on the view are reported.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.compliance.DownloadConfirmListener;

import standin.AdPlaceholder;

public class NativeExpressADData2 {
    private final Context context;
    private final String posId;
    private AdEventListener adListener;
    private View adView;

    public NativeExpressADData2(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void setAdEventListener(AdEventListener l) {
        adListener = l;
    }

    public void setMediaListener(MediaEventListener l) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
    }

    /**
     * Shows no real ad content and never reports onRenderFail; the real ad renders the loaded
     * creative and can fail.
     */
    public void render() {
        adView = AdPlaceholder.view(context, "信息流 " + posId, new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onExposed();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onClick();
                }
            }
        });
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onRenderSuccess();
                }
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    public String getECPMLevel() {
        return "";
    }

    public int getVideoDuration() {
        return 0;
    }

    /**
     * Always false in this stub; real ads can be videos.
     */
    public boolean isVideoAd() {
        return false;
    }

    public void destroy() {
        adView = null;
    }
}
