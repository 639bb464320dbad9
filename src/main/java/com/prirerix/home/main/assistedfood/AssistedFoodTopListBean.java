/*
 * Parses the top-level list response into a title, an update time and a list of
 * AssistedFoodTopItemBean. list stays null when the "list" key is missing. Any array element that
 * is not a JSON object becomes a null entry, since its element parser returns null for null input.
 */
package com.prirerix.home.main.assistedfood;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssistedFoodTopListBean {

    public String title;
    public List<AssistedFoodTopItemBean> list;
    public String update_time;

    public static AssistedFoodTopListBean paseJsonData(JSONObject jsonObject) {
        if(jsonObject==null) return null;
        AssistedFoodTopListBean bean = new AssistedFoodTopListBean();
        JSONArray listJson = jsonObject.optJSONArray("list");
        if(listJson!=null){
            bean.list = new ArrayList<>();
            for(int i=0;i<listJson.length();i++){
                bean.list.add(AssistedFoodTopItemBean.paseJsonData(listJson.optJSONObject(i)));
            }
        }
        bean.title = jsonObject.optString("title");
        bean.update_time = jsonObject.optString("update_time");
        return bean;
    }


}
