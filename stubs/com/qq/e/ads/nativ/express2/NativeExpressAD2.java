// Stands in for GDT's NativeExpressAD2 (com.qq.e): loadAd(count) delivers that many plain native ads.
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

public class NativeExpressAD2 {
    private final Context context;
    private final String posId;
    private final AdLoadListener listener;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
    }

    /**
     * Always succeeds in this stub with max(1, count) ads; the real SDK loads from the network and
     * may return fewer or none.
     */
    public void loadAd(final int count) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                List<NativeExpressADData2> list = new ArrayList<NativeExpressADData2>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    list.add(new NativeExpressADData2(context, posId));
                }
                listener.onLoadSuccess(list);
            }
        });
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> list);

        void onNoAD(AdError error);
    }
}
