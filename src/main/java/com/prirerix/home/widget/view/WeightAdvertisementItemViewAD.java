/*
 * Ad item whose getView returns the View passed to its constructor, while item and defType go to
 * WeightAdvertisementItemView.
 */
package com.prirerix.home.widget.view;

import android.content.Context;
import android.view.View;

public class WeightAdvertisementItemViewAD extends WeightAdvertisementItemView {
    private View adView;

    public WeightAdvertisementItemViewAD(Context context, AdvertisementBean.AdvertisementBeanItem item, int defType, View adView) {
        super(context, item, defType);
        this.adView=adView;
    }

    @Override
    public View getView() {
        return adView;
    }
}
