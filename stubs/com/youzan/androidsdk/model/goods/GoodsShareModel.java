// Stands in for Youzan's GoodsShareModel (com.youzan.androidsdk): what a share of a shop page carries.
package com.youzan.androidsdk.model.goods;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsShareModel {
    private final String title;
    private final String desc;
    private final String link;
    private final String imgUrl;

    public GoodsShareModel(String title, String desc, String link, String imgUrl) {
        this.title = title;
        this.desc = desc;
        this.link = link;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String toJson() {
        try {
            return new JSONObject().put("title", title).put("desc", desc).put("link", link).put("img_url", imgUrl).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
