/*
 * Hooks for a content-page ad: failure code, page lifecycle from enter to leave, video playback
 * state, and a share click that carries a URL.
 */
package com.ad.sesdk.listener.show;

/**
 * 内容页广告回调
 */
public interface ShowAllianceADListener {
    void onNoAD(int errorCode);

    void onPageEnter();

    void onPageResume();

    void onPagePause();

    void onPageLeave();

    void onVideoPlayStart();

    void onVideoPlayPaused();

    void onVideoPlayResume();

    void onVideoPlayCompleted();

    void onClickShare(String url);
}
