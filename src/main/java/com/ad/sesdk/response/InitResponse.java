package com.ad.sesdk.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化接口的返回：{"code":0,"data":{"platforms":[{"platform":3,"app_id":".."}],"replace_groups":[{"id":..,...}],"styles":[{"id":..,...}]}}
 */
public class InitResponse {
    private int code;
    private final Map<Integer, JSONObject> replaceGroups = new HashMap<>();
    private final Map<Integer, JSONObject> styles = new HashMap<>();
    private final Map<Integer, String> platformAppIds = new HashMap<>();

    public InitResponse(JSONObject json) {
        code = json.optInt("code", -1);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            fill(data.optJSONArray("replace_groups"), replaceGroups);
            fill(data.optJSONArray("styles"), styles);
            JSONArray platforms = data.optJSONArray("platforms");
            for (int i = 0; platforms != null && i < platforms.length(); i++) {
                JSONObject o = platforms.optJSONObject(i);
                if (o != null) platformAppIds.put(o.optInt("platform"), o.optString("app_id"));
            }
        }
    }

    private static void fill(JSONArray arr, Map<Integer, JSONObject> map) {
        if (arr == null) return;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) map.put(o.optInt("id"), o);
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * 广告位(分组)的替换配置，没有时为null
     */
    public JSONObject getReplaceConfig(int adSlotId) {
        return replaceGroups.get(adSlotId);
    }

    public JSONObject getReplaceGroup(int groupId) {
        return replaceGroups.get(groupId);
    }

    /**
     * 平台(2广点通 3穿山甲 4快手)在本应用的app id，没有时为null
     */
    public String getPlatformAppId(int platform) {
        return platformAppIds.get(platform);
    }

    public JSONObject getPositionStyle(int styleId) {
        return styles.get(styleId);
    }
}
