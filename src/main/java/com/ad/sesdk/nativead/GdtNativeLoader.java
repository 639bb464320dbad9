/*
 * Loads express native ads through NativeExpressAD2 and hands them to the listener wrapped as
 * GdtNativeAd objects. load only creates the SDK loader with the configured size. loadWithCount
 * then requests the ads and starts the timeout, so load must run first or expressAdLoader is null.
 * Success and failure share the finished flag, and loadRequested blocks a second request until a
 * result arrives.
 */
package com.ad.sesdk.nativead;

import android.app.Activity;

import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.ad.sesdk.listener.NativeUnifiedAD;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeLoader extends NativeAdLoader {

    public String posId;
    public NativeExpressAD2 expressAdLoader;
    /**
     * True from a request until its success or failure callback, so repeated loadWithCount calls
     * in between are ignored.
     */
    public boolean loadRequested = false;

    public GdtNativeLoader(Activity activity, String appId, String posId, String extra) {
        super(activity, appId, posId, extra);
        this.posId = posId;
    }

    @Override
    public void load() {
        createExpressAd();
    }

    @Override
    public void loadWithCount(int count) {
        if(loadRequested){
            return;
        }
        loadRequested = true;
        expressAdLoader.loadAd(count);
        startTimeout();
    }

    @Override
    public void release() {

    }

    public final void createExpressAd() {
        expressAdLoader = new NativeExpressAD2(activity, posId, new NativeExpressAD2.AdLoadListener() {
            @Override
            public void onLoadSuccess(List<NativeExpressADData2> list) {
                if (finished) {
                    return;
                }
                finished = true;
                loadRequested = false;
                // A null or empty list sends an empty adList. Null entries are skipped, so adList
                // may be shorter than list, or even empty.
                if (list == null) list = new ArrayList<>();
                List<NativeUnifiedAD> adList = new ArrayList<>();
                for (NativeExpressADData2 expressData : list) {
                    if(expressData==null){
                        continue;
                    }
                    // Each wrapped ad carries the loader's tracking code and index as they are
                    // when the result arrives.
                    NativeUnifiedAD ad = new GdtNativeAd(activity, expressData, trackCode, trackIndex);
                    adList.add(ad);
                }
                if (listener != null) {
                    // The list is sent as the only argument of an ADEvent of type 1.
                    listener.onADEvent(new ADEvent(
                            1,
                            new Object[]{adList}
                    ));
                }
            }

            @Override
            public void onNoAD(AdError errorInfo) {
                if (finished) {
                    return;
                }
                finished = true;
                loadRequested = false;
                notifyError(ErrorCodeMapper.mapCodeTo1000Range(errorInfo.getErrorCode()));
            }
        });

        // Worked examples: width 0 and height 0 become 340 by 0, width 0 and height 200 stay 0 by
        // 200, and any positive width keeps the height as given.
        int realWidth = this.width;
        int realHeight;

        // default size when neither width nor height was set
        if (realWidth <= 0 && height <= 0) {
            realWidth = 340;
            realHeight = 0;
        } else {
            realHeight = height;
        }

        expressAdLoader.setAdSize(realWidth, realHeight);
    }
}
