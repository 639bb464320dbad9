// Stands in for GDT's UnifiedBannerView (com.qq.e): loadAD delivers a plain placeholder banner and
// reports it received; exposure when shown and a tap are reported too.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;

import standin.AdPlaceholder;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private final String posId;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Always succeeds in this stub, never calling onNoAD; the real SDK requests an ad over the
     * network and can report none.
     */
    public void loadAD() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                addView(AdPlaceholder.view(getContext(), "banner " + posId, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onADReceive();
            }
        });
    }

    public void setRefresh(int seconds) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
    }

    public void destroy() {
        removeAllViews();
    }
}
