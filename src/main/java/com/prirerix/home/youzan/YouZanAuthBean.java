/*
 * Builds a YouZanAuthBean from a login response object, copying the token and the cookie key and
 * value with optString, so missing keys become empty strings. A null object yields null.
 */
package com.prirerix.home.youzan;

import org.json.JSONObject;

public class YouZanAuthBean {
    public String access_token;
    public String cookie_key;
    public String cookie_value;

    public static YouZanAuthBean paseJsonData(JSONObject jobj) {
        if (null == jobj)
            return null;

        YouZanAuthBean mYouZanAuthBean = new YouZanAuthBean();
        mYouZanAuthBean.access_token = jobj.optString("access_token");
        mYouZanAuthBean.cookie_key = jobj.optString("cookie_key");
        mYouZanAuthBean.cookie_value = jobj.optString("cookie_value");
        return mYouZanAuthBean;
    }
}
