/*
 * Sets a downloaded bitmap on one ImageView and tells the event listener onLoaded, or onLoadFailed
 * with the download's error code.
 */
package com.ad.sspsdk.request;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ad.sspsdk.net.HttpUtils;
import com.ad.sspsdk.tracking.AdEventListener2;

public class ImageLoadCallback implements HttpUtils.BitmapCallback {
    public final ImageView imageView;
    public final AdEventListener2 listener;

    public ImageLoadCallback(AdInfoHolder adInfoHolder, ImageView imageView, AdEventListener2 listener) {
        this.imageView = imageView;
        this.listener = listener;
    }

    @Override
    public void onError(int code, Exception e) {
        if (listener != null) {
            listener.onLoadFailed(code, "图片加载失败");
        }

    }

    @Override
    public void onBitmapLoaded(Bitmap bmp) {
        // Each success reports onLoaded by itself; no count is kept across several images.
        this.imageView.setImageBitmap(bmp);
        if (listener != null) {
            listener.onLoaded();
        }

    }
}
