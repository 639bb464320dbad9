package com.ad.sesdk.plan;

import com.ad.sesdk.bean.AdInfo2;
import com.ad.sesdk.reward.RewardAd;

/**
 * 激励视频候选，第三个参数在激励视频中是替换比例，在模板激励视频中是屏幕方向
 */
public class PlayPlanController3 extends PlayPlanController2<RewardAd> {
    public PlayPlanController3(AdInfo2 adInfo, RewardAd adapter, int isRoll) {
        super(adInfo, adapter, isRoll);
    }

    public RewardAd getRewardAd() {
        return adapter;
    }

    public int getIsRoll() {
        return rollEnabled;
    }

    public int getOrientation() {
        return rollEnabled;
    }
}
