/*
 * Adapts one NativeExpressADData2 to the NativeUnifiedAD interface. It forwards the data's ad and
 * video events to the caller's listeners and sends show and click tracking through ApiClient.
 * Callers set the listeners and then call render, which installs the SDK listeners and starts
 * rendering; the ad view comes from getAdView. Every getter falls back to null, 0 or false when no
 * data is held.
 */
package com.ad.sesdk.nativead;

import android.app.Activity;
import android.view.View;

import com.ad.sesdk.activity.DownloadConfig;
import com.ad.sesdk.http.ApiClient;
import com.ad.sesdk.listener.NativeAdListener;
import com.ad.sesdk.listener.NativeMediaListener;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;

public class GdtNativeAd extends NativeAdBase {

    public NativeExpressADData2 expressData;

    /**
     * trackCode and trackIndex are passed unchanged to every show and click report this ad sends.
     */
    public GdtNativeAd(Activity activity, NativeExpressADData2 expressData, int trackCode, int trackIndex) {
        super(activity, trackCode, trackIndex);
        this.expressData = expressData;
    }

    @Override
    public void destroy() {
        if (expressData != null) {
            expressData.destroy();
        }
    }

    @Override
    public View getAdView() {
        // Returns null when no data is held, so callers must check the view before adding it to a
        // layout.
        return expressData != null ? expressData.getAdView() : null;
    }

    @Override
    public String getECPMLevel() {
        if (expressData != null) {
            return expressData.getECPMLevel();
        }
        return null;
    }

    @Override
    public int getVideoDuration() {
        if (expressData != null) {
            return expressData.getVideoDuration();
        }
        return 0;
    }

    @Override
    public boolean isVideoAd() {
        if (expressData != null) {
            return expressData.isVideoAd();
        }
        return false;
    }

    @Override
    public void render() {
        // The SDK listeners are installed before expressData.render() is called. Each callback
        // reads adListener or mediaListener at the moment the event fires, so listeners set after
        // render still receive later events.
        expressData.setAdEventListener(new AdEventListener() {
            @Override
            public void onAdClosed() {
                // The SDK data is destroyed before onAdClosed reaches the caller.
                destroy();
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onClick() {
                // Click tracking is sent with this ad's trackCode and trackIndex even when no
                // listener is set.
                ApiClient.getInstance().reportClick(trackCode, trackIndex);
                if (adListener != null) {
                    adListener.onClick();
                }
            }

            @Override
            public void onExposed() {
                if (adListener != null) {
                    adListener.onExposed();
                }
            }

            @Override
            public void onRenderFail() {
                if (adListener != null) {
                    adListener.onRenderFail();
                }
            }

            @Override
            public void onRenderSuccess() {
                // A show is reported to ApiClient on render success, not on exposure.
                ApiClient.getInstance().reportShow(trackCode, trackIndex);
                if (adListener != null) {
                    adListener.onRenderSuccess();
                }
            }
        });

        expressData.setMediaListener(new MediaEventListener() {
            @Override
            public void onVideoCache() {
                if (mediaListener != null) {
                    mediaListener.onVideoCache();
                }
            }

            @Override
            public void onVideoComplete() {
                if (mediaListener != null) {
                    mediaListener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                if (mediaListener != null) {
                    mediaListener.onVideoError();
                }
            }

            @Override
            public void onVideoPause() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (mediaListener != null) {
                    mediaListener.onVideoResume();
                }
            }

            @Override
            public void onVideoStart() {
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }
        });
        // Set unconditionally from DownloadConfig, whereas the interstitial adapter sets it only
        // when confirmEnabled is true.
        expressData.setDownloadConfirmListener(DownloadConfig.confirmListener);
        expressData.render();
    }

    @Override
    public void setAdEventListener(NativeAdListener adEventListener) {
        // The listener may be null; each callback above checks for that before forwarding.
        this.adListener = adEventListener;
    }

    @Override
    public void setMediaListener(NativeMediaListener mediaEventListener) {
        this.mediaListener = mediaEventListener;
    }
}
