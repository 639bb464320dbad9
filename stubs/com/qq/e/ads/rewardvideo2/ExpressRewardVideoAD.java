// Stands in for GDT's ExpressRewardVideoAD (com.qq.e): loadAD reports a plain ad loaded and cached;
// showAD opens it as a placeholder dialog reporting show, exposure, a tap and the close. There is no
// video, so neither completion nor a reward is reported.
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.VideoAdValidity;

import standin.AdPlaceholder;

public class ExpressRewardVideoAD {
    private final Context context;
    private final String posId;
    private final ExpressRewardVideoAdListener listener;
    private boolean loaded;
    private boolean shown;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The options are dropped in this stub, unlike GDT, which sends them with its server-side
     * reward check.
     */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
    }

    public void loadAD() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
                listener.onVideoCached();
            }
        });
    }

    public VideoAdValidity checkValidity() {
        // This stub never gives OVERDUE, unlike GDT, where a cached ad expires.
        return shown ? VideoAdValidity.SHOWED : loaded ? VideoAdValidity.VALID : VideoAdValidity.NONE_CACHE;
    }

    public void showAD(Activity activity) {
        Activity a = activity != null ? activity : context instanceof Activity ? (Activity) context : null;
        if (a == null) {
            return;
        }
        shown = true;
        AdPlaceholder.dialog(a, "激励视频 " + posId, new Runnable() {
            @Override
            public void run() {
                listener.onShow();
                listener.onExpose();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onClose();
            }
        });
    }

    public void destroy() {
        loaded = false;
    }
}
