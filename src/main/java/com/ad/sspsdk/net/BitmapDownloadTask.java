package com.ad.sspsdk.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 下载并解码图片，结果在主线程回调
 */
public class BitmapDownloadTask implements Runnable {
    public final String url;
    public final HttpUtils.BitmapCallback callback;

    public BitmapDownloadTask(String url, HttpUtils.BitmapCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            byte[] data = HttpUtils.request(url, null);
            final Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bmp == null) {
                throw new java.io.IOException("decode failed");
            }
            HttpUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onBitmapLoaded(bmp);
                }
            });
        } catch (final Exception e) {
            HttpUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(HttpUtils.errorCode(e), e);
                }
            });
        }
    }
}
