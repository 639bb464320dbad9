/*
 * Turns a string HTTP response into an ads response with Gson and passes it to the callback held
 * by the AdInfoRequest. Parse errors report failure code 1, and transport errors report their own
 * code.
 */
package com.ad.sspsdk.nativead;

import com.ad.sspsdk.net.HttpUtils;
import com.ad.sspsdk.resp.RespAdsInfo;
import com.google.gson.Gson;

public class NativeAdInfoCallback implements HttpUtils.StringCallback2 {

    public final AdInfoRequest request;

    public NativeAdInfoCallback(AdInfoRequest request) {
        this.request = request;
    }

    public void onStringResult(String data) {
        try {
            Gson gson = new Gson();
            // An exception from parsing, or from onSuccess itself, lands in the catch and becomes
            // onFail(1).
            RespAdsInfo respAdsInfo = gson.fromJson(data, RespAdsInfo.class);
            AdInfoRequest.AdInfoCallback back = request.callback;
            if (back != null) {
                back.onSuccess(respAdsInfo);
            }
        } catch (Exception e) {
            AdInfoRequest.AdInfoCallback back = request.callback;
            if (back != null) {
                back.onFail(1);
            }
        }
    }

    @Override
    public void onError(int code, Exception e) {
        AdInfoRequest.AdInfoCallback back = request.callback;
        if (back != null) {
            back.onFail(code);
        }
    }
}
