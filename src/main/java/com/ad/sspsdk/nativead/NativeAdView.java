/*
 * Builds the view for one native ad: render() inflates the layout once, sizes it from the
 * requested dp values, wires exposure, close and click to a NativeAdEvents presenter, and queues
 * downloads of the main image and the icon. Each download's NativeImageCallback counts down the
 * shared pendingImageCount. Set the listener and the requested size before render(), because that
 * is the only place they are read.
 */
package com.ad.sspsdk.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ad.sspsdk.R;
import com.ad.sspsdk.listener.NativeEventListener;
import com.ad.sspsdk.nativeAd.SspNativeLoadAD;
import com.ad.sspsdk.net.BitmapDownloadTask;
import com.ad.sspsdk.net.HttpUtils;
import com.ad.sspsdk.resp.Ad_tracking;
import com.ad.sspsdk.resp.Meta_group;
import com.ad.sspsdk.tracking.AdEventListener2;
import com.ad.sspsdk.tracking.NativeAdEvents;

import java.util.List;

public class NativeAdView implements SspNativeLoadAD {

    public Context context;

    /**
     * When null, render() builds no view, so getAdView() keeps returning null.
     */
    public Meta_group adData;

    public List<Ad_tracking> trackings;

    public View adView;

    public ImageView contentImage;

    public ImageView iconImage;

    //是否已经渲染
    public boolean rendered = false;

    /**
     * Counts downloads started by render() that have not loaded yet. Each NativeImageCallback
     * success decrements it, and the presenter's onLoaded fires when it drops to zero or below.
     */
    public int pendingImageCount = 0;

    public AdEventListener2 presenter;
    /**
     * Read only when render() builds the presenter, so assigning it after render() does not reach
     * that presenter.
     */
    public NativeEventListener listener;

    /**
     * 期望的广告宽高，单位：dp
     */
    public int requestWidth;
    public int requestHeight;

    public NativeAdView(Context context, Meta_group adData, List<Ad_tracking> trackings) {
        this.context = context;
        this.adData = adData;
        this.trackings = trackings;

    }


    @Override
    public boolean isVideoAd() {
        return false;
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }


    @Override
    public void render() {
        // Later calls do nothing, even when the first call ran with null adData, because rendered
        // is set at the end either way.
        if (rendered) {
            return;
        }
        if (adData != null) {
            pendingImageCount = 0;
            adView = LayoutInflater.from(context).inflate(R.layout.ssp_native_layout, null);
            LinearLayout layoutRoot = adView.findViewById(R.id.layout_native);
            // Resizing is best effort: any exception, such as missing layout params, is swallowed
            // and the layout keeps its own size.
            if (layoutRoot != null && context != null) {
                try {
                    ViewGroup.LayoutParams layoutParams = layoutRoot.getLayoutParams();
                    if (requestWidth > 0) {
                        // Converts dp to pixels by screen density, truncated by the cast; e.g.
                        // requestWidth 300 at density 2.0 gives 600 px. A value of 0 or less keeps
                        // the layout's width.
                        layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, requestWidth, context.getApplicationContext().getResources().getDisplayMetrics());
                    }
                    if (requestHeight > 0) {
                        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, requestHeight, context.getApplicationContext().getResources().getDisplayMetrics());
                    }
                    layoutRoot.setLayoutParams(layoutParams);

                } catch (Exception ignored) {
                }
            }

            contentImage = adView.findViewById(R.id.image_content);
            iconImage = adView.findViewById(R.id.image_icon);

            ImageView closeImage = adView.findViewById(R.id.image_close);
            TextView txt_title = adView.findViewById(R.id.text_title);
            TextView txt_des = adView.findViewById(R.id.text_dec);
            TextView txt_click = adView.findViewById(R.id.text_click);

            // Built before the listeners below so they can delegate to it. Its constructor also
            // puts a touch listener on adView that records down and up events.
            presenter = new NativeAdEvents(context, adView, adData, trackings, listener);

            //添加监听绑定adView的曝光
            if(adView != null){
                adView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removing itself on the first layout pass makes the impression fire once
                        // per rendered view, not on every relayout.
                        adView.removeOnLayoutChangeListener(this);
                        if(presenter != null){
                            presenter.onExposed();
                        }
                    }
                });
            }

            //bind close event
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (presenter != null) {
                        presenter.onClose();
                    }
                }
            });
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (presenter != null) {
                        presenter.onAdClick(view);
                    }
                }
            });
            //bind image
            String imgUrl = adData.getImageUrl();
            if (TextUtils.isEmpty(imgUrl) && adData.getImageUrls() != null && adData.getImageUrls().size() > 0) {
                imgUrl = adData.getImageUrls().get(0);
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                // Incremented before queueing so the matching callback has a count to decrement;
                // with both image and icon URLs present it reaches 2.
                pendingImageCount++;
                ImageView imageView = contentImage;
                AdEventListener2 eventListener = presenter;
                BitmapDownloadTask task = new BitmapDownloadTask(imgUrl, new NativeImageCallback(this, imageView, eventListener));
                HttpUtils.executors.get().execute(task);
            }
            String iconUrl = adData.getIconUrl();
            // With neither URL set, no download starts, the count stays 0 and nothing here calls
            // onLoaded.
            if (!TextUtils.isEmpty(iconUrl)) {
                pendingImageCount++;
                ImageView imageView = iconImage;
                AdEventListener2 eventListener = presenter;
                BitmapDownloadTask iconTask = new BitmapDownloadTask(iconUrl, new NativeImageCallback(this, imageView, eventListener));
                HttpUtils.executors.get().execute(iconTask);
            }
            //bind title/descrition/button text
            if (!TextUtils.isEmpty(adData.getTitle())) {
                txt_title.setText(adData.getTitle());
            }
            if (!TextUtils.isEmpty(adData.getDescription())) {
                txt_des.setText(adData.getDescription());
            }
            // DOWNLOAD shows the download-app label; every other interaction type, including null,
            // shows the view-details label.
            txt_click.setText("DOWNLOAD".equals(adData.getInteractionType()) ? "下载应用" : "查看详情");

        }

        // Set even when adData is null, so a render() after adData is assigned builds nothing.
        rendered = true;
    }

    @Override
    public void destroy() {
        // Only the image bitmaps and references are released; adView, the presenter and its
        // listeners stay in place.
        try {
            if (contentImage != null) {
                contentImage.setImageBitmap(null);
                contentImage = null;
            }
            if (iconImage != null) {
                iconImage.setImageBitmap(null);
                iconImage = null;
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void setNativeEventListener(NativeEventListener eventListener) {
        this.listener = eventListener;
    }

}
