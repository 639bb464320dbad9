/*
 * Builds slider pages from views supplied by an optional proxy, falling back to the base
 * SliderAdapter when no proxy is set or the proxy returns null for a position. Each proxied view
 * is detached from any old parent, wrapped in a new full-size centered RelativeLayout, and added
 * to the container. The wrapper is returned as the page object, and matching and destroying pages
 * are left to the base adapter.
 */
package com.lanravo.MaMaHelp.lib_adv.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import cn.lmbang.common.uimodule.slider.SliderAdapter;

public class AdSliderAdapter extends SliderAdapter {

    public AdSliderAdapter(Context context) {
        super(context);
    }

    /**
     * Null until setAdapterProxy is called; while null, every page comes from the base adapter.
     */
    private AdapterProxy adapterProxy;

    /**
     * Returning null for a position makes that page fall back to the base adapter.
     */
    public interface AdapterProxy {
        View proxyView(int position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (adapterProxy != null) {
            View view = adapterProxy.proxyView(position);
            if (view != null) {
                // A proxied view may still be attached to an earlier page; detach it before re-adding
                ViewParent viewParent = view.getParent();
                if (viewParent != null) {
                    Log.d("AdSliderAdapter", "view:" + view + "position:" + position + "parent:" + viewParent);
                    ((ViewGroup) viewParent).removeView(view);
                }
                // A fresh wrapper is built on every call, so the proxy may hand back the same view
                // repeatedly.
                RelativeLayout relativeLayout = new RelativeLayout(container.getContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.setLayoutParams(layoutParams);
                relativeLayout.addView(view);
                container.addView(relativeLayout);
                Log.d("AdSliderAdapter", "relativeLayout: " + relativeLayout.getChildCount());
                return relativeLayout;
            } else
                return super.instantiateItem(container, position);
        } else
            return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // For proxied pages, the object passed here is the wrapper returned above, not the proxied
        // view.
        super.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page matching goes to the base adapter whether or not a proxy is set.
        if (adapterProxy != null) {
            return super.isViewFromObject(view, object);
        } else {
            return super.isViewFromObject(view, object);
        }
    }


    /**
     * Affects only pages instantiated after this call; existing pages keep their views.
     */
    public void setAdapterProxy(AdapterProxy adapterProxy) {
        this.adapterProxy = adapterProxy;
    }


}
