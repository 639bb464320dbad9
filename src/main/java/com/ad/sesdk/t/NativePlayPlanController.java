package com.ad.sesdk.t;

import com.ad.sesdk.bean.AdInfo2;
import com.ad.sesdk.listener.NativeUnifiedAD;
import com.ad.sesdk.nativead.NativeAdLoader;
import com.ad.sesdk.plan.PlayPlanController2;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流候选，加载成功后保存该平台返回的广告列表
 */
public class NativePlayPlanController extends PlayPlanController2<NativeAdLoader> {
    private List<NativeUnifiedAD> adList = new ArrayList<>();

    public NativePlayPlanController(AdInfo2 adInfo, NativeAdLoader adapter, int playMode) {
        super(adInfo, adapter, playMode);
    }

    @SuppressWarnings("unchecked")
    public void setAdList(List list) {
        adList = list == null ? new ArrayList<NativeUnifiedAD>() : (List<NativeUnifiedAD>) list;
    }

    public List<NativeUnifiedAD> getAdList() {
        return adList;
    }
}
