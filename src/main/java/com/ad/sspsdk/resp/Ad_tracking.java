package com.ad.sspsdk.resp;

import java.util.List;

/**
 * 打点配置：事件名(AD_IMPRESSION、AD_CLICK...)及其上报地址
 */
public class Ad_tracking {
    private String tracking_event;
    private List<String> tracking_url;

    public String getEvent() {
        return tracking_event;
    }

    public List<String> getUrls() {
        return tracking_url;
    }
}
