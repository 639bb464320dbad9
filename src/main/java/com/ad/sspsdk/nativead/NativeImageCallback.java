/*
 * Puts one downloaded bitmap into its ImageView and counts down the owner's pendingImageCount; the
 * presenter's onLoaded fires once that count reaches zero.
 */
package com.ad.sspsdk.nativead;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ad.sspsdk.net.HttpUtils;
import com.ad.sspsdk.tracking.AdEventListener2;

public class NativeImageCallback implements HttpUtils.BitmapCallback {
    public final NativeAdView owner;
    public final ImageView imageView;
    public final AdEventListener2 presenter;

    public NativeImageCallback(NativeAdView adView,ImageView iconImage, AdEventListener2 presenter) {
        owner = adView;
        this.imageView = iconImage;
        this.presenter = presenter;
    }

    public void onBitmapLoaded(Bitmap bmp) {
        imageView.setImageBitmap(bmp);
        // E.g. image and icon start the count at 2; the first load leaves 1, and the second
        // reaches 0.
        owner.pendingImageCount--;
        if (owner.pendingImageCount <= 0) {
            if (presenter != null) {
                presenter.onLoaded();
            }
        }
    }

    /**
     * Failures leave the count unchanged.
     */
    public void onError(int code, Exception e) {
        if (presenter != null) {
            presenter.onLoadFailed(code, "图片加载失败");
        }
    }
}
