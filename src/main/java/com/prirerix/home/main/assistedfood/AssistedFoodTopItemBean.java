/*
 * Parses one ranked entry and its nested user object from JSON. It exposes them through
 * IAssistedFoodTopListBean so the adapter can draw a row without knowing the JSON layout. Missing
 * keys fall back to the opt* defaults: an empty string for text and 0 for numbers.
 */
package com.prirerix.home.main.assistedfood;

import org.json.JSONObject;

public class AssistedFoodTopItemBean implements IAssistedFoodTopListBean {
    public String picture;
    public String title;
    public int popularity;
    public int tid;
    public UserInfoBean user_info;

    /**
     * Returns null for a null object. Otherwise every field is filled, and user_info stays null
     * when that key is absent or not an object.
     */
    public static AssistedFoodTopItemBean paseJsonData(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        AssistedFoodTopItemBean bean = new AssistedFoodTopItemBean();
        bean.picture = jsonObject.optString("picture");
        bean.title = jsonObject.optString("title");
        bean.popularity = jsonObject.optInt("popularity");
        bean.tid = jsonObject.optInt("tid");
        bean.user_info = AssistedFoodTopItemBean.UserInfoBean.paseJsonData(jsonObject.optJSONObject("user_info"));
        return bean;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getPic() {
        return picture;
    }

    @Override
    public int getPopularity() {
        return popularity;
    }

    @Override
    public String getId() {
        // The numeric topic id becomes text; a missing tid gives "0".
        return tid+"";
    }

    @Override
    public String getUId() {
        // The user getters all return null when the entry had no user_info object.
        return user_info != null ? user_info.uid+"" : null;
    }

    @Override
    public String getFace() {
        return user_info != null ? user_info.face+"" : null;
    }

    @Override
    public String getUname() {
        return user_info != null ? user_info.nick_name+"" : null;
    }

    /**
     * Author data nested under user_info; parsed the same null-returning way as the outer entry.
     */
    public static class UserInfoBean {
        public int uid;
        public String face;
        public String nick_name;

        public static UserInfoBean paseJsonData(JSONObject jsonObject) {
            if (jsonObject == null) return null;
            UserInfoBean bean = new UserInfoBean();
            bean.uid = jsonObject.optInt("uid");
            bean.face = jsonObject.optString("face");
            bean.nick_name = jsonObject.optString("nick_name");
            return bean;
        }

    }

}
