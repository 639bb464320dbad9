/*
 * Base for views laid over an ad. setAd stores the config, finds an Activity through
 * ActivityHolder and adds the subclass's view to that Activity's content frame. release detaches
 * the view and drops both references.
 */
package com.ad.sesdk.overlay;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ad.sesdk.activity.ActivityHolder;
import com.ad.sesdk.model.ReplaceController;

/**
 * 广告之上的浮层：setAd按配置挂到当前Activity的内容区上，release移除
 */
public abstract class BaseOverlay {
    public Context context;
    public View overlayView;
    public ReplaceController mask;

    public BaseOverlay(Context context) {
        this.context = context;
    }

    public abstract View createView(Activity activity, ReplaceController mask);

    public void setAd(ReplaceController mask) {
        this.mask = mask;
        Activity activity = ActivityHolder.getActivity(context);
        // The config is kept even when no Activity is found, but then no view is added.
        if (activity == null || mask == null) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        overlayView = createView(activity, mask);
        // A null from createView means nothing is attached.
        if (overlayView != null) {
            content.addView(overlayView);
        }
    }

    public void release() {
        // With no attached view, such as a second call or a call before setAd, this only clears
        // the fields.
        if (overlayView != null && overlayView.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
        }
        overlayView = null;
        mask = null;
    }
}
