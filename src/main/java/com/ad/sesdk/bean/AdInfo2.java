/*
 * Parses one ad candidate from a JSON object and exposes its fields. Several getters under
 * different names return the same field. Missing keys fall back to the opt defaults, 0 or an empty
 * string, except status. The report, handle and track methods request every configured impression
 * or click URL through HttpUtil and put the current time in place of a placeholder.
 */
package com.ad.sesdk.bean;

import android.content.Context;
import android.text.TextUtils;

import com.ad.sesdk.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放计划中的一个广告候选：平台(1 SSP,2 广点通,3 穿山甲,4 快手)、平台应用id与代码位、替换/样式配置和第三方监测链接。
 * 各版本展示类用不同的名字读取同一字段。
 */
public class AdInfo2 {
    private int adId;
    private int platform;
    private String appId;
    private String posId;
    private int groupId;
    private int styleId;
    private int priority;
    private int status;
    /**
     * Null when the key is missing or is not a JSON object.
     */
    private JSONObject style;
    private JSONObject replaceRule;
    private List<String> impUrls = new ArrayList<>();
    private List<String> clickUrls = new ArrayList<>();

    public static AdInfo2 fromJson(JSONObject o) {
        AdInfo2 info = new AdInfo2();
        info.adId = o.optInt("ad_id");
        info.platform = o.optInt("platform");
        info.appId = o.optString("app_id");
        info.posId = o.optString("pos_id");
        info.groupId = o.optInt("group_id");
        info.styleId = o.optInt("style_id");
        info.priority = o.optInt("priority");
        // A missing status counts as 1, so isEnabled is true unless the server sends another
        // value.
        info.status = o.optInt("status", 1);
        info.style = o.optJSONObject("style");
        info.replaceRule = o.optJSONObject("replace_rule");
        // toList always returns a new list, so these fields are not null after parsing.
        info.impUrls = toList(o.optJSONArray("imp_urls"));
        info.clickUrls = toList(o.optJSONArray("click_urls"));
        return info;
    }

    private static List<String> toList(JSONArray arr) {
        List<String> list = new ArrayList<>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                String s = arr.optString(i);
                // Empty entries are dropped, so no request is made for an empty URL.
                if (!TextUtils.isEmpty(s)) list.add(s);
            }
        }
        return list;
    }

    public int getAdId() {
        return adId;
    }

    /**
     * getId and getTrackId both return the ad id.
     */
    public int getId() {
        return adId;
    }

    public int getTrackId() {
        return adId;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * getPlatformType and getType both return the platform code.
     */
    public int getPlatformType() {
        return platform;
    }

    public int getType() {
        return platform;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    /**
     * getPositionId and getPlacementId both return the position id.
     */
    public String getPositionId() {
        return posId;
    }

    public String getPlacementId() {
        return posId;
    }

    /**
     * Returns the group id, the same value as getGroupId.
     */
    public int getAdSlotId() {
        return groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getStyleId() {
        return styleId;
    }

    public JSONObject getStyle() {
        return style;
    }

    public JSONObject getReplaceRule() {
        return replaceRule;
    }

    /**
     * Returns the same object as getReplaceRule.
     */
    public JSONObject getMaskConfig() {
        return replaceRule;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Only status 1 enables the candidate; 0 or any other value disables it.
     */
    public boolean isEnabled() {
        return status == 1;
    }

    //曝光监测
    public void reportExposed(Context context) {
        ping(impUrls);
    }

    /**
     * Every show-style method here requests the same impression URLs, so calling two of them for
     * one display reports it twice.
     */
    public void reportExposure(Context context) {
        ping(impUrls);
    }

    public void reportShow(Context context) {
        ping(impUrls);
    }

    public void handleShow(Context context) {
        ping(impUrls);
    }

    public void trackShow(Context context) {
        ping(impUrls);
    }

    //点击监测
    public void reportClicked(Context context) {
        ping(clickUrls);
    }

    /**
     * The click methods likewise all request the same click URLs.
     */
    public void reportClick(Context context) {
        ping(clickUrls);
    }

    public void handleClick(Context context) {
        ping(clickUrls);
    }

    public void trackClick(Context context) {
        ping(clickUrls);
    }

    private static void ping(List<String> urls) {
        if (urls == null) return;
        for (String url : urls) {
            // String.replace swaps every __TS__ in the URL for the current epoch milliseconds; the
            // null callback means responses and errors are ignored.
            HttpUtil.get(url.replace("__TS__", String.valueOf(System.currentTimeMillis())), null);
        }
    }
}
