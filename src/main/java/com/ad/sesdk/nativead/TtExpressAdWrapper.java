/*
 * Adapts one TTNativeExpressAd to NativeAdBase. render installs an interaction listener, binds the
 * dislike callback (and a download listener for download-type ads) through showAd, and then asks
 * the SDK to render. Clicks and render success are reported to ApiClient with trackCode and
 * trackIndex before the host listener is told. Choosing any dislike reason destroys the ad and
 * forwards onAdClosed. Video detection reads the ad's image mode, while duration and eCPM return
 * fixed values.
 */
package com.ad.sesdk.nativead;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.ad.sesdk.http.ApiClient;
import com.ad.sesdk.listener.NativeAdListener;
import com.ad.sesdk.listener.NativeMediaListener;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TtExpressAdWrapper extends NativeAdBase {

    public TTNativeExpressAd expressAd;

    public TtExpressAdWrapper(Activity activity, TTNativeExpressAd expressAd, int trackCode, int trackIndex) {
        super(activity, trackCode, trackIndex);
        this.expressAd = expressAd;
    }

    // 开始渲染
    @Override
    public void render() {
        // With a null ad, render does nothing and fires no render-fail callback.
        if (expressAd != null) {
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    // The click is reported before the host listener is notified.
                    ApiClient.getInstance().reportClick(trackCode, trackIndex);
                    if (adListener != null) {
                        adListener.onClick();
                    }
                }

                @Override
                public void onAdShow(View view, int i) {
                    // Exposure is only forwarded. The show count is reported on render success
                    // instead.
                    if (adListener != null) {
                        adListener.onExposed();
                    }
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    if (adListener != null) {
                        adListener.onRenderFail();
                    }
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    ApiClient.getInstance().reportShow(trackCode, trackIndex);
                    if (adListener != null) {
                        adListener.onRenderSuccess();
                    }
                }
            });
            // showAd runs before expressAd.render() so the dislike and download hooks are in place
            // when the ad appears.
            showAd();
            expressAd.render();
        }
    }

    // 是否是视频广告
    @Override
    public boolean isVideoAd() {
        // Either the horizontal or the vertical video image mode counts as video. Any other mode,
        // or a null ad, gives false.
        return expressAd != null && (expressAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO
                                     || expressAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO_VERTICAL);
    }

    // 视频时长
    @Override
    public int getVideoDuration() {
        return 0;
    }

    // 获取广告view
    @Override
    public View getAdView() {
        return expressAd != null ? expressAd.getExpressAdView() : null;
    }

    // 获取eCPM等级
    @Override
    public String getECPMLevel() {
        return null;
    }

    // 设置事件回调
    @Override
    public void setAdEventListener(NativeAdListener listener) {
        this.adListener = listener;
    }

    // 设置媒体回调
    @Override
    public void setMediaListener(NativeMediaListener listener) {
        this.mediaListener = listener;
    }

    // 绑定不喜欢回调，下载类广告再绑定下载监听
    public final void showAd() {
        // With no ad, nothing is bound.
        if (expressAd == null) return;

        bindDislikeCallback(expressAd);

        // 判断广告使用类型，优先判断广告是否走联盟下载流程
        if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Only ads whose interaction type is download get a download listener. All other types
            // get the dislike callback alone.
            bindDownloadListener();
        }
    }

    // 绑定不喜欢事件回调
    public final void bindDislikeCallback(TTNativeExpressAd ad) {
        // The dislike dialog is bound to the wrapper's activity. Selecting a reason closes the ad
        // whatever the enforce flag is, and cancelling leaves the ad in place.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // The ad is destroyed before onAdClosed is forwarded.
                destroy();
                // 关闭广告回调
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    // 绑定下载事件监听
    public final void bindDownloadListener() {
        if (expressAd == null) {
            return;
        }
        expressAd.setDownloadListener(new TTAppDownloadListener() {
            // The flag turns true on the first onDownloadActive and stays true for the life of
            // this listener.
            public boolean started = false;

            @Override
            public void onIdle() {
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!started) {
                    started = true;
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });

    }

    // 销毁
    @Override
    public void destroy() {
        // Does nothing when no ad is wrapped.
        if (expressAd != null) expressAd.destroy();
    }
}
