package com.ad.sspsdk.listener;

/**
 * 应用下载状态回调
 */
public interface DownloadListener {
    void onDownload();

    void onDownloadSuccess();

    void onDownloadFail();

    void onDownloadPause();

    void onDownloadPending();

    void onDownloadRunning();
}
