/*
 * Delivers the loaded feed ads as a list of NativeUnifiedAD, or else a failure code.
 */
package com.ad.sesdk.listener.show;

import com.ad.sesdk.listener.NativeUnifiedAD;

import java.util.List;

/**
 * 信息流广告回调，错误码同开屏
 */
public interface ShowNativeADListener {
    void onLoadSuccess(List<NativeUnifiedAD> adList);

    void onNoAD(int errorCode);
}
