package com.ad.sspsdk.nativeAd;

import android.content.Context;

import com.ad.sspsdk.listener.NativeLoadADListener;
import com.ad.sspsdk.nativead.AdInfoRequest;
import com.ad.sspsdk.nativead.NativeAdInfoCallback;
import com.ad.sspsdk.nativead.NativeAdView;
import com.ad.sspsdk.net.HttpUtils;
import com.ad.sspsdk.resp.Meta_group;
import com.ad.sspsdk.resp.RespAdsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SSP原生广告请求：每条素材生成一个NativeAdView交给监听
 */
public class SspNativeAD {
    /**
     * 无广告返回
     */
    public static final int ERROR_NO_AD = 3001;

    public final Context context;
    public final String posId;
    public NativeLoadADListener listener;

    public SspNativeAD(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void setListener(NativeLoadADListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdInfoRequest request = new AdInfoRequest(new AdInfoRequest.AdInfoCallback() {
            @Override
            public void onSuccess(RespAdsInfo adsinfo) {
                List<SspNativeLoadAD> list = new ArrayList<>();
                if (adsinfo != null && adsinfo.getCode() == 0 && adsinfo.getAds() != null) {
                    for (RespAdsInfo.Ads ads : adsinfo.getAds()) {
                        if (ads == null || ads.getMetaGroup() == null) continue;
                        for (Meta_group meta : ads.getMetaGroup()) {
                            if (meta != null) list.add(new NativeAdView(context, meta, ads.getAdTracking()));
                        }
                    }
                }
                if (listener == null) return;
                if (list.isEmpty()) {
                    listener.onNoAD(ERROR_NO_AD, adsinfo == null ? "no ad" : adsinfo.getMsg());
                } else {
                    listener.onNativeAdLoad(list);
                }
            }

            @Override
            public void onFail(int code) {
                if (listener != null) listener.onNoAD(code, "request failed");
            }
        });
        HttpUtils.requestAd(posId, new NativeAdInfoCallback(request));
    }
}
