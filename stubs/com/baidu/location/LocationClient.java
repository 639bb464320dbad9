// Stands in for Baidu location's LocationClient (com.baidu.location): start() reports one fixed
// location to the registered listeners. The place comes from the system property
// "baidu.location" = "lat,lng,province,city,district,address" (default: a place in Beijing).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT = "39.9087,116.3975,北京市,北京市,东城区,北京市东城区东长安街";
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * The option is dropped, whereas the real client applies its settings (GPS, coordinate type,
     * scan span) to its requests.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    static BDLocation fixedLocation() {
        String[] p = System.getProperty("baidu.location", DEFAULT).split(",", 6);
        String[] d = DEFAULT.split(",", 6);
        try {
            return new BDLocation(Double.parseDouble(p[0]), Double.parseDouble(p[1]), p.length > 2 ? p[2] : "",
                    p.length > 3 ? p[3] : "", p.length > 4 ? p[4] : "", p.length > 5 ? p[5] : "");
        } catch (RuntimeException e) {
            return new BDLocation(Double.parseDouble(d[0]), Double.parseDouble(d[1]), d[2], d[3], d[4], d[5]);
        }
    }

    /**
     * One fixed place from fixedLocation is posted once to the main looper, whereas the real
     * client locates the device and repeats while a scan span is set.
     */
    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = fixedLocation();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
