// Stands in for GDT's RewardVideoAD (com.qq.e): loadAD reports a plain ad loaded and cached; showAD
// opens it as a placeholder dialog reporting show, exposure, a tap and the close. There is no video,
// so neither completion nor a reward is reported.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.VideoAdValidity;

import standin.AdPlaceholder;

public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
    }

    public void loadAD() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public int getRewardAdType() {
        return 0;
    }

    public VideoAdValidity checkValidity() {
        return shown ? VideoAdValidity.SHOWED : loaded ? VideoAdValidity.VALID : VideoAdValidity.NONE_CACHE;
    }

    public void showAD() {
        if (!(context instanceof Activity)) {
            return;
        }
        shown = true;
        AdPlaceholder.dialog((Activity) context, "激励视频 " + posId, new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClose();
            }
        });
    }
}
