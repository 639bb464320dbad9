/*
 * Shared base for the ad wrappers: holds one listener, turns event and error codes into ADEvent
 * callbacks, and runs a load timeout guarded by finished.
 */
package com.ad.sesdk.base;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;

public abstract class BaseAd {

    public ADListener listener;

    /**
     * Set by whichever comes first, the timeout or a subclass load callback; the other then does
     * nothing.
     */
    public boolean finished = false;
    public void startTimeout(){

        // Runs on the main thread 6000 ms later and reports error 108 if no load callback has
        // finished yet.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!finished) {
                    finished = true;
                    notifyError(108);
                }
            }
        }, 6000);

    }


    public void notifyError(int errCode){
        if (listener!=null) {
            // Errors go out as event type 10 with the code as the only parameter.
            listener.onADEvent(new ADEvent(10, new Object[]{errCode}));
        }
    }

    public void notifyEvent(int type) {
        if (listener!=null) {
            listener.onADEvent(new ADEvent(type));
        }
    }

    public void setListener2(ADListener listener) {
        this.listener = listener;
    }
}
