// Stands in for xUtils 2's BitmapLoadCallBack (com.lidroid.xutils): told when an image load for a view completes or fails (main thread).
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
    }

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

    /** Shows the failure drawable by default. */
    public void onLoadFailed(T container, String uri, Drawable drawable) {
        if (container instanceof ImageView && drawable != null) {
            ((ImageView) container).setImageDrawable(drawable);
        }
    }

    /** Shows the bitmap on an ImageView, or as background on another view. */
    public void setBitmap(T container, Bitmap bitmap) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(container.getResources(), bitmap));
        }
    }
}
