/*
 * Turns advertising/banner JSON into Banner objects. paseJsonArray walks an array and hands each
 * element to paseJsonData, which copies named keys into public fields with org.json's opt getters.
 * A missing key therefore yields "" for strings and 0 for adPosition, never an exception. The
 * banner is Serializable, so it can be passed whole between components.
 */
package com.lanravo.base.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Banner implements Serializable {
    private static final long serialVersionUID = 1L;
    public int adPosition;// 广告位置
    public String adtype;// 广告样式
    public String brushurl;// s刷新广告链接
    public String exposureurl;// 广告的曝光地址
    public String color;// 标题文字的颜色
    public String files;
    public String id;
    public String title;
    public String pic;
    public String type;
    public String tid;
    public String url;
    public String grouponid;
    public ArrayList<String> brushurls;
    public String showtime;
    public String lineone;
    public String linetwo;
    public String linethree;
    public String pid;

    public String pic_suffix; // pic后缀名
    
    /**
     * Not read from JSON; stays -1 unless a caller sets it, and isThirdAd likewise stays false.
     */
    public int mFrom = -1;
    // 是否是第三方广告
    public boolean isThirdAd;

    /**
     * 推送广告的回传地址
     */
    public ArrayList<String> exposureurls;// 广告的曝光下发地址

    /**
     * Returns null only for a null object. Every other input produces a Banner, even an empty
     * object, whose string fields are then all "".
     */
    public static Banner paseJsonData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Banner banner = new Banner();
        banner.id = jsonObject.optString("id");
        banner.title = jsonObject.optString("title");
        banner.pic = jsonObject.optString("pic");
        banner.type = jsonObject.optString("type");
        banner.tid = jsonObject.optString("tid");
        banner.url = jsonObject.optString("url");
        banner.grouponid = jsonObject.optString("grouponid");
        banner.brushurl = jsonObject.optString("brushurl");
        banner.pid = jsonObject.optString("pid");
        // brushurls and exposureurls stay null when the key is absent or not an array. An empty
        // array gives an empty list, and elements are kept as strings without filtering.
        JSONArray brushurlArray = jsonObject.optJSONArray("brushurls");
        if (brushurlArray != null) {
            banner.brushurls = new ArrayList<String>();
            for (int i = 0; i < brushurlArray.length(); i++) {
                banner.brushurls.add(brushurlArray.optString(i));
            }
        }
        banner.showtime = jsonObject.optString("showtime");
        banner.lineone = jsonObject.optString("lineone");
        banner.linetwo = jsonObject.optString("linetwo");
        banner.linethree = jsonObject.optString("linethree");
        banner.color = jsonObject.optString("color");
        banner.adtype = jsonObject.optString("adtype");
        banner.exposureurl = jsonObject.optString("exposureurl");
        JSONArray exposureurlArray = jsonObject.optJSONArray("exposureurls");
        if (exposureurlArray != null) {
            banner.exposureurls = new ArrayList<String>();
            for (int i = 0; i < exposureurlArray.length(); i++) {
                banner.exposureurls.add(exposureurlArray.optString(i));
            }
        }
        banner.adPosition = jsonObject.optInt("adPosition");
        banner.pic_suffix = jsonObject.optString("pic_suffix");
        banner.files = jsonObject.optString("files");
        return banner;
    }

    /**
     * The list has one entry per array element and the same length. An element that is not an
     * object becomes a null entry, because paseJsonData returns null for it.
     */
    public static ArrayList<Banner> paseJsonArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<Banner> arrayList = new ArrayList<Banner>();
        Banner data;
        for (int i = 0; i < array.length(); i++) {
            data = Banner.paseJsonData(array.optJSONObject(i));
            arrayList.add(data);
        }

        return arrayList;
    }

}
