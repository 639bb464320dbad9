// Stands in for GDT's native express MediaEventListener (com.qq.e): video events (the stand-in ads are not videos).
package com.qq.e.ads.nativ.express2;

public interface MediaEventListener {
    void onVideoCache();

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError();
}
