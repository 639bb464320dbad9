package com.ad.sspsdk.resp;

import java.util.List;

/**
 * 广告请求返回：{"code":0,"msg":"","ads":[{"adslot_id":"..","meta_group":[..],"ad_tracking":[..]}]}
 */
public class RespAdsInfo {
    private int code;
    private String msg;
    private List<Ads> ads;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Ads> getAds() {
        return ads;
    }

    public static class Ads {
        private List<Meta_group> meta_group;
        private List<Ad_tracking> ad_tracking;

        public List<Meta_group> getMetaGroup() {
            return meta_group;
        }

        public List<Ad_tracking> getAdTracking() {
            return ad_tracking;
        }
    }
}
