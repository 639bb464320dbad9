/*
 * Ties the generic candidate to ViewAd adapters for banners; the third argument is passed on as
 * the candidate's rollEnabled value.
 */
package com.ad.sesdk.plan;

import com.ad.sesdk.bean.AdInfo2;
import com.ad.sesdk.view.ViewAd;

/**
 * Banner候选
 */
public class PlayPlanController extends PlayPlanController2<ViewAd> {
    public PlayPlanController(AdInfo2 adInfo, ViewAd adapter, int plan) {
        super(adInfo, adapter, plan);
    }
}
