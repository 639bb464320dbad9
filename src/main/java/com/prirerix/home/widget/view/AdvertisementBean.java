/*
 * Serializable data holder for an ad response: a list of ad entries plus one block that describes
 * the ad slot. AdvertisementBeanItem.paseJsonData builds each entry from an org.json object by
 * copying every key into the string field of the same name. The slot block has no parser of its
 * own.
 */
package com.prirerix.home.widget.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisementBean implements Serializable {

    /**
     * One ad entry. Every field keeps the raw JSON string, including numeric-looking values such
     * as type, sorts and the three times.
     */
    public static class AdvertisementBeanItem implements Serializable{
        public String id;     //": "广告ID",
        public String pid;    //": "上级ID",
        public String title;  //": "名称",
        public String files; //": "图片",
        public String desc;//": "描述",
        public String type;//": "类型  1 淘宝客  2 分享  3 BUG  5单品  6 商品分享  7网页跳转  8专题 9专辑",
        public String tid;//": "类型ID",
        public String url;//": "链接地址",
        public String brushurl;//": "刷新参数",
        public String sorts;//": "排序值",
        public String stime;//": "开始时间",
        public String etime;//": "结束时间",
        public String ctime;//": "发布时间",
        public String otherfile;//": "广告图片(高清图)",
        public String bid;//": "渠道ID",
        public String grouponid;//": "团购ID",
        public String posid;//": "广告位置:5系统推荐广告位,10主页广告,15更多广告",
        public String uid;//": "编辑用户",
        public String client;//": "渠道",
        public String kind;//": "广告类型：   -1品牌广告，-2线下广告, 0三方广告,23360代码广告,4DMP广告,5自定义广告",
        public String ext;
        //exposureurl 原曝光监测逻辑地址
        public String exposureurl;
        /**
         * Null when the JSON has no exposureurls array; an empty array gives an empty list.
         */
        public ArrayList<String> exposureurls;
        public ArrayList<String> brushurls;

        /**
         * Not read from JSON, so it stays false unless a caller sets it.
         */
        public boolean isThirdAd=false;

        /**
         * Returns null for a null object. Missing keys become empty strings because optString
         * returns "" for them, so callers must test the string fields for emptiness rather than
         * null.
         */
        public static AdvertisementBeanItem paseJsonData(JSONObject jsonobject) {
            if(jsonobject == null){
                return null;
            }
            AdvertisementBeanItem item = new AdvertisementBeanItem();
            try {
                item.id = jsonobject.optString("id");
                item.pid = jsonobject.optString("pid");
                item.title = jsonobject.optString("title");
                item.files = jsonobject.optString("files");
                item.desc = jsonobject.optString("desc");
                item.type = jsonobject.optString("type");
                item.tid = jsonobject.optString("tid");
                item.url = jsonobject.optString("url");
                item.brushurl = jsonobject.optString("brushurl");
                item.sorts = jsonobject.optString("sorts");
                item.stime = jsonobject.optString("stime");
                item.etime = jsonobject.optString("etime");
                item.ctime = jsonobject.optString("ctime");
                item.otherfile = jsonobject.optString("otherfile");
                item.bid = jsonobject.optString("bid");
                item.grouponid = jsonobject.optString("grouponid");
                item.posid = jsonobject.optString("posid");
                item.uid = jsonobject.optString("uid");
                item.client = jsonobject.optString("client");
                item.kind = jsonobject.optString("kind");
                item.ext = jsonobject.optString("ext");
                item.exposureurl = jsonobject.optString("exposureurl");

                // optJSONArray gives null for a missing key or a non-array value, which leaves the
                // list null. Each element is read with optString, so a number or nested object is
                // stored as its string form.
                JSONArray exposureurls =jsonobject.optJSONArray("exposureurls");
                if(exposureurls!=null){
                    item.exposureurls=new ArrayList<>();
                    for(int i=0;i<exposureurls.length();i++){
                        item.exposureurls.add(exposureurls.optString(i));
                    }
                }
                JSONArray brushurls = jsonobject.optJSONArray("brushurls");
                if(brushurls!=null){
                    item.brushurls=new ArrayList<>();
                    for(int i=0;i<brushurls.length();i++){
                        item.brushurls.add(brushurls.optString(i));
                    }
                }
            } catch (Exception e) {
            }
            // Any exception is swallowed, so the returned item may be only partly filled.
            return item;
        }
    }

    public static class AdvertisementBeanExt implements Serializable{
        public String name; //": "广告位名称",
        public String pid; //": "广告位ID",
        public String status;//": "状态",
        public String type;//": "类型（系统推荐广告和主页广告固定值为1）",
        public String price;//": "浮动价格",
        public String width; // 宽度",
        public String height;// 高度",
        public String nums;// 显示数量",
        public String maxnum; //": "广告数量",
        public String lstime;// "连接时间"
        public String client;// 渠道
        /**
         * Unlike the other fields this is an int, and it stays 0 when never set.
         */
        public int ad_count;//广告展现策略:1.保守展现 2.激进展现
    }

    /**
     * Both members start non-null, so a fresh bean has an empty list and an ext whose strings are
     * null and whose ad_count is 0.
     */
    public List<AdvertisementBeanItem> ad_list=new ArrayList<AdvertisementBeanItem>();

    public AdvertisementBeanExt ad_ext=new AdvertisementBeanExt();
}
