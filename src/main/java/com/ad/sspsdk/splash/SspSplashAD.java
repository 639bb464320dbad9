package com.ad.sspsdk.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.sspsdk.listener.SplashADListener;
import com.ad.sspsdk.net.BitmapDownloadTask;
import com.ad.sspsdk.net.HttpUtils;
import com.ad.sspsdk.request.AdInfoHandler;
import com.ad.sspsdk.request.AdInfoHolder;
import com.ad.sspsdk.request.ImageLoadCallback;
import com.ad.sspsdk.resp.Meta_group;
import com.ad.sspsdk.resp.RespAdsInfo;
import com.ad.sspsdk.tracking.SplashAdEvents;

/**
 * SSP开屏广告：fetchAdOnly请求广告并下载图片(完成后onADLoaded)，show放入容器并倒计时，
 * 倒计时结束或点跳过后onADDismissed
 */
public class SspSplashAD {
    public static final int ERROR_NO_AD = 3001;
    public static final int ERROR_IMAGE = 3002;
    public static final long SHOW_TIME = 5000;

    public final Context context;
    public final String posId;
    public SplashADListener listener;
    public FrameLayout adView;
    public SplashAdEvents events;
    public Handler handler = new Handler(Looper.getMainLooper());
    public long remaining;
    public boolean closed;
    public AdInfoHolder holder;

    public SspSplashAD(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void setListener(SplashADListener listener) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        holder = new AdInfoHolder(new AdInfoHolder.AdInfoListener() {
            @Override
            public void onSuccess(RespAdsInfo adsinfo) {
                RespAdsInfo.Ads ads = null;
                Meta_group meta = null;
                if (adsinfo != null && adsinfo.getCode() == 0 && adsinfo.getAds() != null && !adsinfo.getAds().isEmpty()) {
                    ads = adsinfo.getAds().get(0);
                    if (ads != null && ads.getMetaGroup() != null && !ads.getMetaGroup().isEmpty()) {
                        meta = ads.getMetaGroup().get(0);
                    }
                }
                if (meta == null) {
                    if (listener != null) listener.onNoAD(ERROR_NO_AD, "no ad");
                    return;
                }
                buildView(meta, ads);
            }

            @Override
            public void onFail(int code) {
                if (listener != null) listener.onNoAD(code, "request failed");
            }
        });
        HttpUtils.requestAd(posId, new AdInfoHandler(holder));
    }

    private void buildView(Meta_group meta, RespAdsInfo.Ads ads) {
        adView = new FrameLayout(context);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(context);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x80000000);
        skip.setPadding(24, 8, 24, 8);
        skip.setText("跳过 " + SHOW_TIME / 1000);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(0, 48, 32, 0);
        adView.addView(skip, lp);
        events = new SplashAdEvents(context, adView, meta, ads.getAdTracking(), listener);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (events != null) events.onAdClick(v);
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (events != null) events.onSkip();
                close();
            }
        });
        String url = meta.getImageUrl();
        if (TextUtils.isEmpty(url) && meta.getImageUrls() != null && !meta.getImageUrls().isEmpty()) {
            url = meta.getImageUrls().get(0);
        }
        if (TextUtils.isEmpty(url)) {
            events.onLoadFailed(ERROR_IMAGE, "no image");
            return;
        }
        HttpUtils.executors.get().execute(new BitmapDownloadTask(url, new ImageLoadCallback(holder, image, events)));
    }

    public void show(ViewGroup container) {
        if (adView == null || container == null) return;
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
        closed = false;
        events.onExposed();
        remaining = SHOW_TIME;
        handler.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (closed) return;
            if (listener != null) listener.onADTick(remaining);
            if (adView != null && adView.getChildCount() > 1) {
                ((TextView) adView.getChildAt(1)).setText("跳过 " + Math.max(0, remaining / 1000));
            }
            if (remaining <= 0) {
                close();
                return;
            }
            remaining -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    private void close() {
        if (closed) return;
        closed = true;
        handler.removeCallbacks(tick);
        if (events != null) events.onClose();
    }

    public void destroy() {
        closed = true;
        handler.removeCallbacks(tick);
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
