// Stands in for GDT's SplashAD (com.qq.e): fetchAdOnly reports a plain splash loaded; showAd puts the
// placeholder in the container, reports present and exposure, ticks each second for five seconds and
// then reports it dismissed; a tap is reported as a click.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmListener;

import standin.AdPlaceholder;

public class SplashAD {
    private static final long SHOW_MS = 5000;
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private boolean dismissed;

    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
    }

    public void fetchAdOnly() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(android.os.SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }
        });
    }

    public void showAd(ViewGroup container) {
        dismissed = false;
        container.addView(AdPlaceholder.view(context, "开屏 " + posId, new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
                tick(SHOW_MS);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void tick(final long left) {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismissed = true;
            listener.onADDismissed();
            return;
        }
        listener.onADTick(left);
        AdPlaceholder.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(left - 1000);
            }
        }, 1000);
    }
}
