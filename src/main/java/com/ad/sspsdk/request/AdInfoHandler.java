/*
 * Parses a string HTTP response into an ads response with Gson and reports it to the listener held
 * by an AdInfoHolder. Parse problems give failure code 1, and transport errors pass their own
 * code.
 */
package com.ad.sspsdk.request;

import com.ad.sspsdk.net.HttpUtils;
import com.ad.sspsdk.resp.RespAdsInfo;
import com.google.gson.Gson;

public class AdInfoHandler implements HttpUtils.StringCallback2 {

    public final AdInfoHolder owner;

    public AdInfoHandler(AdInfoHolder owner) {
        this.owner = owner;
    }


    public void onStringResult(String data) {
        try {
            Gson gson = new Gson();
            RespAdsInfo respAdsInfo = gson.fromJson(data, RespAdsInfo.class);
            AdInfoHolder.AdInfoListener back = owner.callback;
            if (back != null) {
                back.onSuccess(respAdsInfo);
            }
        } catch (Exception e) {
            // Exceptions thrown inside onSuccess also reach this catch, so the listener can get
            // onFail(1) after a partial onSuccess.
            AdInfoHolder.AdInfoListener back = owner.callback;
            if (back != null) {
                back.onFail(1);
            }
        }
    }

    @Override
    public void onError(int code, Exception e) {
        AdInfoHolder.AdInfoListener back = owner.callback;
        if (back != null) {
            back.onFail(code);
        }
    }
}
