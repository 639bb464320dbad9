package com.ad.sspsdk.listener;

import com.ad.sspsdk.nativeAd.SspNativeLoadAD;

import java.util.List;

/**
 * 原生广告请求回调
 */
public interface NativeLoadADListener {
    void onNativeAdLoad(List<SspNativeLoadAD> list);

    void onNoAD(int code, String message);
}
