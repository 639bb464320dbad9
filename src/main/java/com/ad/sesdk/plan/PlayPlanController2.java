/*
 * Holds one candidate's ad info, platform adapter and load state; state starts at loading and
 * PlanListUtil's mark methods move it to loaded or failed.
 */
package com.ad.sesdk.plan;

import com.ad.sesdk.bean.AdInfo2;

/**
 * 播放计划中的一个候选：广告信息、平台适配器和加载状态
 */
public abstract class PlayPlanController2<A> {
    public static final int STATE_LOADING = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_FAILED = 2;

    public AdInfo2 adInfo;
    /**
     * Public and mutable; setState writes the same field and does not check the value.
     */
    public int state = STATE_LOADING;
    /**
     * Stored unchanged from the constructor.
     */
    public int rollEnabled;

    /** 平台适配器，平台不支持时为null */
    protected final A adapter;

    public PlayPlanController2(AdInfo2 adInfo, A adapter, int rollEnabled) {
        this.adInfo = adInfo;
        this.adapter = adapter;
        this.rollEnabled = rollEnabled;
    }

    public A getAdapter() {
        return adapter;
    }

    public AdInfo2 getAdInfo() {
        return adInfo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 没有适配器(平台不支持)的候选不会加载，计划选择时跳过它
     */
    public boolean hasAdapter() {
        return adapter != null;
    }
}
