/*
 * Contract for ads placed in a ViewGroup: load, show, destroy, and size and refresh setters;
 * constructor arguments are not stored.
 */
package com.ad.sesdk.view;

import android.content.Context;
import android.view.ViewGroup;

import com.ad.sesdk.base.BaseAd;

public abstract class ViewAd extends BaseAd{

    public ViewAd(Context context, String appId, String placementId, String features){

    }

    public abstract void load();

    public abstract void show(ViewGroup viewGroup);

    public abstract void destroy();

    public abstract void setSize(int width, int height);

    public abstract void setRefreshInterval(int refreshInterval);
}
