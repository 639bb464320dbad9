/*
 * Carries the caller's callback, which a response handler reads to report a parsed ads response or
 * a failure code.
 */
package com.ad.sspsdk.nativead;

import com.ad.sspsdk.resp.RespAdsInfo;

public class AdInfoRequest {
    public AdInfoCallback callback;

    public AdInfoRequest(AdInfoCallback callback) {
        this.callback = callback;
    }

    public interface AdInfoCallback {
        void onSuccess(RespAdsInfo adsinfo);

        void onFail(int code);
    }
}
