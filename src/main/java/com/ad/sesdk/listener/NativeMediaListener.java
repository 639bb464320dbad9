/*
 * Playback hooks for a feed video ad, from caching through start, pause, resume, completion or
 * error.
 */
package com.ad.sesdk.listener;

/**
 * 信息流视频广告播放回调
 */
public interface NativeMediaListener {
    void onVideoCache();

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError();
}
