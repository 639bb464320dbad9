/*
 * Pager adapter for an ad slider that lets an AdapterProxy supply each page's view by position. It
 * falls back to SliderAdapter pages when there is no proxy or the proxy returns null. Each
 * supplied view is detached from any earlier parent and wrapped in a new full-size RelativeLayout
 * for its page.
 */
package com.prirerix.home.widget.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import cn.lmbang.common.uimodule.slider.SliderAdapter;

public class AdSliderAdapter extends SliderAdapter {

    /**
     * Set through setAdapterProxy; while it is null, every page comes from SliderAdapter.
     */
    private AdapterProxy adapterProxy;

    public AdSliderAdapter(Context context) {
        super(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (adapterProxy != null) {
            View view = adapterProxy.proxyView(position);
            if (view != null) {
                // A view can have only one parent, so a view that is still attached elsewhere is
                // removed first; otherwise the addView below would throw IllegalStateException.
                ViewParent viewParent=view.getParent();
                if(viewParent!=null){
                    Log.d("AdSliderAdapter", "view:"+view+"position:"+position+"parent:"+viewParent);
                    ((ViewGroup)viewParent).removeView(view);
                }
                RelativeLayout relativeLayout = new RelativeLayout(container.getContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.addView(view, layoutParams);
                container.addView(relativeLayout);
                Log.d("AdSliderAdapter","relativeLayout: "+relativeLayout.getChildCount());
                // The pager gets the wrapper as the page object, not the proxy's view.
                return relativeLayout;
            }
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    public void setAdapterProxy(AdapterProxy adapterProxy) {
        this.adapterProxy = adapterProxy;
    }

    public interface AdapterProxy {
        View proxyView(int index);
    }
}
