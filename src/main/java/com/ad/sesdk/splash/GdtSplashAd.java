/*
 * Adapts the SplashAD SDK to BaseSplashAd. loadAd builds a SplashAD with a listener from
 * createListener and only fetches the ad. show later inflates a full-screen overlay into the
 * activity's content view and has the SDK render into its splash_container. The listener turns SDK
 * callbacks into numbered ADEvent objects for the inherited listener, and the inherited finished
 * flag lets only the first of onADLoaded or onNoAD act. Errors go through finish, whose
 * finishReported flag limits each load to one notifyError, and hide removes the overlay so the
 * next show inflates it anew.
 */
package com.ad.sesdk.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.sesdk.R;
import com.ad.sesdk.activity.ActivityHolder;
import com.ad.sesdk.activity.DownloadConfig;
import com.ad.sesdk.activity.SplashHelper;
import com.ad.sesdk.errcode.ErrorCodeMapper;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.util.AdError;

public class GdtSplashAd extends BaseSplashAd {

    public Context context;
    public SplashAD splashAd;
    public View splashLayout;

    public View adContainer;
    public final String posId;

    // set once an error has been reported, so it is reported only once
    public boolean finishReported;
    /**
     * Set by loadAd and cleared by the first show, so show renders the fetched ad at most once per
     * load; a second show without a new loadAd returns at once.
     */
    public boolean pendingShow;

    public GdtSplashAd(Context activity, String appId, String posId, String jsonParams) {
        super(activity, appId, posId, jsonParams);
        this.context = activity;
        this.posId = posId;
    }


    @Override
    public void loadAd() {
        finishReported = false;
        // The listener is created here, so each load gets its own callback object.
        splashAd = new SplashAD(context, adContainer, posId, createListener(), 0);
        pendingShow = true;
        // fetchAdOnly loads without displaying; display happens later in show through showAd.
        splashAd.fetchAdOnly();
        startTimeout();
    }

    /**
     * Reports an error code at most once per load. The lock makes the check and set of finishReported
     * atomic if more than one thread calls this. The callback runs outside the lock.
     */
    public final void finish(int code) {
        synchronized (this) {
            if (finishReported) {
                return;
            }
            finishReported = true;
        }
        notifyError(code);
    }

    @Override
    public void show() {
        if (!pendingShow) {

            return;
        }
        pendingShow = false;
        SplashHelper.prepare(ActivityHolder.getActivity(context));
        final Activity activity = ActivityHolder.getActivity(context);
        // With no overlay (first show, or after hide cleared it), a new one is inflated and made
        // clickable so touches stop at it instead of reaching the views beneath, then added on top
        // of the content view.
        if (splashLayout == null) {
            ViewGroup backRoot = (ViewGroup) activity.findViewById(android.R.id.content);
            splashLayout = activity.getLayoutInflater().inflate(R.layout.splash_layout, null);
            splashLayout.setClickable(true);
            backRoot.addView(splashLayout);
        } else {

            // An overlay that is still visible means an ad is already on screen, so the call
            // reports 104 and leaves it alone.
            if (splashLayout.getVisibility() == View.VISIBLE) {
                notifyError(104);
                return;
            }

            // 发现已初始化直接显示即可
            splashLayout.setVisibility(View.VISIBLE);
        }
        // The logo shows only when enabled with a positive resource id; setLogo(true, 0) still
        // hides it.
        if (showLogo && logoResId > 0) {
            ImageView logoView = splashLayout.findViewById(R.id.app_logo);
            logoView.setImageResource(logoResId);
            logoView.setVisibility(View.VISIBLE);
        } else {
            splashLayout.findViewById(R.id.app_logo).setVisibility(View.GONE);
        }
        final ViewGroup splashContainer = splashLayout.findViewById(R.id.splash_container);
        // Clearing the container first keeps an earlier ad view from staying under the new one.
        splashContainer.removeAllViews();
        splashAd.showAd(splashContainer);
    }

    @Override
    public void hide() {
        if (splashLayout != null) {
            splashLayout.setVisibility(View.GONE);
            // The hidden overlay is taken out of the view hierarchy and the reference dropped,
            // so the next show() inflates and adds a new overlay.
            ViewGroup parent = (ViewGroup) splashLayout.getParent();
            if (parent != null) {
                parent.removeView(splashLayout);
            }
            splashLayout = null;
        }
    }

    public final SplashADListener createListener() {
        return new SplashADListener() {

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(6));
                }
            }

            @Override
            public void onADDismissed() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(11));
                }
            }

            @Override
            public void onADExposure() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(4));
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // Only the first load outcome acts; an onADLoaded arriving after onNoAD has set
                // finished is ignored.
                if (finished) {
                    return;
                }
                finished = true;

                // The download confirm listener is attached only when DownloadConfig.enabled is
                // set, and before the loaded event goes out.
                if (DownloadConfig.enabled) {
                    splashAd.setDownloadConfirmListener(DownloadConfig.confirmListener);
                }
                if (listener != null) {
                    listener.onADEvent(new ADEvent(1));
                }
            }

            @Override
            public void onADPresent() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(3));
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                if (splashLayout != null) {
                    TextView skipTV = splashLayout.findViewById(R.id.skip_view);
                    if (skipTV != null && skipTV.getVisibility() == View.VISIBLE) {
                        // The countdown is rounded to whole seconds: 2499 ms gives 2.499 and shows
                        // 2, while 2500 ms shows 3. The text changes only while skip_view exists
                        // and is visible.
                        skipTV.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
                    }
                }
                if (listener != null) {
                    listener.onADEvent(new ADEvent(12));
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (finished) {
                    return;
                }
                finished = true;
                // The overlay is hidden but stays attached, so a later show takes the else branch
                // and makes it visible again.
                if (splashLayout != null && splashLayout.getVisibility() != View.GONE)
                    splashLayout.setVisibility(View.GONE);
                // finish reports the mapped code once; any later error for this load is dropped.
                finish(ErrorCodeMapper.mapCodeTo1000Range(adError.getErrorCode()));
            }
        };
    }
}
