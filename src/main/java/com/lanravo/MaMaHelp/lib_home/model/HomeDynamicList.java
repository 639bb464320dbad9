/*
 * Holds the home tab's dynamic-feed data, built by the static parseJsonData. It copies the scalar
 * fields with optInt/optString defaults and hands the nested "dynamic" object to DynamicListBean
 * and the "bang_history" array to Gson.
 */
package com.lanravo.MaMaHelp.lib_home.model;

import com.lanravo.base.domain.DynamicBean;
import com.lanravo.gson.GsonDealWith;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 首页tab 动态数据
 */

public class HomeDynamicList implements Serializable {

    public int dynamic_unread_num;
    public String dynamic_desc;
    public int is_last_page;
    public DynamicListBean dynamic;
    public List<DynamicBean.BangHistoryBean> bang_history;

    /**
     * Returns null for null input; missing keys give 0 for the ints and an empty string for
     * dynamic_desc.
     */
    public static HomeDynamicList parseJsonData(JSONObject json){
        if (json==null) {
            return null;
        }
        HomeDynamicList homeDynamicList = new HomeDynamicList();
        homeDynamicList.dynamic_unread_num = json.optInt("dynamic_unread_num");
        homeDynamicList.dynamic_desc = json.optString("dynamic_desc");
        homeDynamicList.is_last_page = json.optInt("is_last_page");
        JSONObject dynamicJson = json.optJSONObject("dynamic");
        // dynamicJson is null when the key is absent, and it is passed on as is.
        homeDynamicList.dynamic = DynamicListBean.paseJsonData(dynamicJson);
        JSONArray bangHistory = json.optJSONArray("bang_history");
        // bang_history stays null, not an empty list, when the array is absent.
        if (bangHistory!=null) {
            homeDynamicList.bang_history = GsonDealWith.parseList(bangHistory.toString(), DynamicBean.BangHistoryBean.class);
        }
        return homeDynamicList;
    }

}
