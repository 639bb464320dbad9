/*
 * Wraps a UnifiedBannerView as a view ad. load creates or reuses the banner view, asks it to load
 * and starts the base timeout. The first of onADReceive, onNoAD or the timeout sets finished and
 * reports the result, and later ones are ignored. show then adds the view to a container, sized by
 * setSize or from the screen width.
 */
package com.ad.sesdk.view;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.sesdk.activity.DownloadConfig;
import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class BannerAd extends ViewAd implements UnifiedBannerADListener {

    public final String posId;
    public int width;
    public int height;
    /**
     * Refresh period handed to setRefresh on each load; 30 unless changed.
     */
    public int refreshInterval = 30;
    public UnifiedBannerView bannerView;
    public Activity activity;

    public BannerAd(Activity activity, String appId, String posId, String features) {
        super(activity, appId, posId, features);
        this.posId = posId;
        this.activity = activity;
    }

    @Override
    public void load() {

        try {
            // If this throws, the timeout is still started so that the failure reaches the listener.
            UnifiedBannerView banner = this.getOrCreateBannerView();
            banner.loadAD();
            // The timeout starts only after loadAD has been called.
            startTimeout();
        }catch (Exception e){
            startTimeout();
        }

    }

    @Override
    public void show(ViewGroup viewGroup) {
        if(viewGroup != null){
            // The container is cleared first, so the banner becomes its only child.
            viewGroup.removeAllViews();
            viewGroup.addView(bannerView, this.createLayoutParams());
        }
    }

    @Override
    public void destroy() {
        if(this.bannerView != null){
            this.bannerView.destroy();
        }
    }

    @Override
    public void setSize(int width, int height) {
        // Non-positive sizes are ignored, which keeps the earlier size or the screen-width
        // fallback.
        if(width > 0 && height > 0){
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public void setRefreshInterval(int refreshInterval) {
        // Any value is stored; it reaches the banner view the next time load fetches it.
        this.refreshInterval = refreshInterval;
    }

    public UnifiedBannerView getOrCreateBannerView() {
        if (this.activity != null) {
            // The view is created once, with this object as its listener, and reused by later
            // loads.
            if(this.bannerView == null){
                if(this.bannerView != null) {
                    this.bannerView.destroy();
                }

                this.bannerView = new UnifiedBannerView(this.activity, this.posId, this);
            }

            // Refresh is applied again on every call, so a changed interval reaches an existing
            // view.
            this.bannerView.setRefresh(this.refreshInterval);
        }

        // Returns null when activity is null.
        return this.bannerView;
    }

    // Falls back to the screen width with a 6.4:1 aspect ratio
    public final FrameLayout.LayoutParams createLayoutParams() {
        if (this.width > 0 && this.height > 0) {
            return new FrameLayout.LayoutParams(this.width, this.height);
        }
        Point point = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getSize(point);
        // Example: on a 1080-pixel-wide screen, 1080 / 6.4 = 168.75, which rounds to 169 pixels
        // high.
        return new FrameLayout.LayoutParams(point.x, Math.round((float) point.x / 6.4F));
    }

    @Override
    public void onADReceive() {
        if(finished){
            return;
        }
        finished = true;
        // Event 17 marks a successful load.
        notifyEvent(17);
        if(DownloadConfig.enabled){
            // The download confirm listener is attached only after a successful load, and only
            // when DownloadConfig.enabled is set.
            bannerView.setDownloadConfirmListener(DownloadConfig.downloadConfirmListener);

        }

    }

    @Override
    public void onNoAD(AdError error) {
        if (finished) {
            return;
        }
        finished = true;
        // ErrorCodeMapper turns the provider code into the 1000 range before it is reported.
        notifyError(ErrorCodeMapper.mapCodeTo1000Range(error.getErrorCode()));
    }

    @Override
    public void onADExposure() {
        // Interaction events: exposure 4, click 6, close 8, left application 14, overlay open 15
        // and close 16; finished does not gate these.
        notifyEvent(4);
    }

    @Override
    public void onADClicked() {
        notifyEvent(6);
    }

    @Override
    public void onADClosed() {
        notifyEvent(8);
    }

    @Override
    public void onADLeftApplication() {
        notifyEvent(14);
    }

    @Override
    public void onADOpenOverlay() {
        notifyEvent(15);
    }

    @Override
    public void onADCloseOverlay() {
        notifyEvent(16);
    }
}
