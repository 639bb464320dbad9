/*
 * Holds the listener that AdInfoHandler reads to report a parsed ads response or a failure code.
 */
package com.ad.sspsdk.request;

import com.ad.sspsdk.resp.RespAdsInfo;

public class AdInfoHolder  {
    public AdInfoListener callback;

    public AdInfoHolder(AdInfoListener callback) {
        this.callback = callback;
    }

    public interface AdInfoListener {
        void onSuccess(RespAdsInfo adsinfo);

        void onFail(int code);
    }
}
