/*
 * Parses an order-list response from org.json objects into beans with public fields. The top-level
 * paseJsonData reads the paging and phone fields, then passes the values under the order,
 * iframe_html, member_advertisement, button_list and ad keys to the matching nested parsers. Each
 * order entry yields a shop header and a footer read from the same JSON object, plus its goods
 * lines, and every goods line copies the header's URL and order number. Missing strings become
 * empty strings, missing ints become 0, and lists stay null when their key is absent, holds a
 * non-array value or holds an empty array.
 */
package com.prirerix.home.youzan;

import com.lanravo.base.domain.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YouZanOrderListBean {

    /**
     * Read with optInt, so a missing or non-numeric value gives 0.
     */
    public int is_last_page;

    public List<Banner> ad;

    public String phone_num;

    public List<YzOrderListBean> order;

    public IframeHtmlBean iframe_html;

    public MemberAdvertisement member_advertisement;

    public List<ButtonList> button_list;

    /**
     * Returns null only for a null input. All the nested parsing runs inside one try whose
     * exceptions are dropped, so a failure partway keeps what was parsed before it and leaves
     * later fields at their defaults.
     */
    public static YouZanOrderListBean paseJsonData(JSONObject obj) {
        YouZanOrderListBean bean = null;

        if (obj != null) {
            bean = new YouZanOrderListBean();

            bean.is_last_page = obj.optInt("is_last_page");
            bean.phone_num = obj.optString("phone_num");

            try {

                if (obj.has("order") && obj.get("order") instanceof
                        JSONArray) {

                    JSONArray list_array = obj.optJSONArray("order");
                    if (list_array != null && list_array.length() > 0) {
                        bean.order = new ArrayList<YzOrderListBean>();
                        for (int i = 0, len = list_array.length(); i < len; i++) {
                            // A non-object element makes optJSONObject return null, which the
                            // child parser turns into a null entry in the list.
                            JSONObject childObj = list_array.optJSONObject(i);

                            bean.order.add(YzOrderListBean.paseJsonData(childObj));

                        }
                    }
                }


                if (obj.has("iframe_html") && obj.get("iframe_html") instanceof
                        JSONObject) {

                    bean.iframe_html = IframeHtmlBean.paseJsonData(obj.optJSONObject("iframe_html"));

                } else {
                    // Set to null when the key is missing or holds a non-object value.
                    bean.iframe_html = null;
                }

                if (obj.has("member_advertisement") && obj.get("member_advertisement") instanceof
                        JSONObject) {

                    bean.member_advertisement = MemberAdvertisement.paseJsonData(obj.optJSONObject("member_advertisement"));

                } else {
                    // Same rule as iframe_html: null unless the key holds a JSON object.
                    bean.member_advertisement = null;
                }

                if (obj.has("button_list") && obj.get("button_list") instanceof
                        JSONArray) {

                    JSONArray list_array = obj.optJSONArray("button_list");
                    if (list_array != null && list_array.length() > 0) {
                        bean.button_list = new ArrayList<ButtonList>();
                        for (int i = 0, len = list_array.length(); i < len; i++) {
                            JSONObject childObj = list_array.optJSONObject(i);

                            // Like the order loop, a non-object element adds a null entry.
                            bean.button_list.add(ButtonList.paseJsonData(childObj));

                        }
                    }
                }


                if (obj.has("ad") && obj.get("ad") instanceof
                        JSONArray) {

                    JSONArray list_array = obj.optJSONArray("ad");
                    if (list_array != null && list_array.length() > 0) {
                        bean.ad = new ArrayList<Banner>();
                        for (int i = 0, len = list_array.length(); i < len; i++) {
                            JSONObject childObj = list_array.optJSONObject(i);

                            // Banners are parsed by Banner's own method, with the same null-entry
                            // behaviour for non-object elements.
                            bean.ad.add(Banner.paseJsonData(childObj));

                        }
                    }
                }

            } catch (Exception e) {
            }


        }

        return bean;

    }

    public static class FootOrderBean {
        public String status_str;
        public String pay_ment;
        public String status;
        public String url;
        public String order_num;

        /**
         * Returns null for a null input; otherwise each field is read with optString, so absent
         * keys give empty strings. The status values are what the adapter compares to decide
         * whether to show the payment label.
         */
        public static FootOrderBean paseJsonData(JSONObject obj) {
            FootOrderBean bean = null;

            if (obj == null) {
                return bean;
            } else {

                bean = new FootOrderBean();

                bean.status_str = obj.optString("status_str");
                bean.pay_ment = obj.optString("pay_ment");

                bean.status = obj.optString("status");

                bean.url = obj.optString("url");
                bean.order_num = obj.optString("order_num");

            }
            return bean;

        }
    }

    public static class YzOrderShopBean {
        public String order_num;

        public String seller_nick;

        public String status_str;

        public String pay_ment;

        public String created;

        public String url;

        public String status;

        /**
         * Reads from the same order object as FootOrderBean, so the header and footer of one order
         * share order_num, url and status.
         */
        public static YzOrderShopBean paseJsonData(JSONObject obj) {
            YzOrderShopBean bean = null;

            if (obj == null) {
                return bean;
            } else {

                bean = new YzOrderShopBean();

                bean.order_num = obj.optString("order_num");
                bean.seller_nick = obj.optString("seller_nick");

                bean.status_str = obj.optString("status_str");

                bean.pay_ment = obj.optString("pay_ment");

                bean.created = obj.optString("created");

                bean.url = obj.optString("url");

                bean.status = obj.optString("status");

            }
            return bean;

        }


    }

    public static class GoodsItemList {

        public String title;

        public String sku_properties_name;

        public String price;

        public String payment;

        public String pic_thumb_path;

        public String num;

        public String unit;

        public String url;

        public String order_num;


        /**
         * Unlike the other parsers, url and order_num come from the caller rather than the goods
         * JSON, so each goods line points to its order's page.
         */
        public static GoodsItemList paseJsonData(JSONObject obj, String url, String order_num) {

            GoodsItemList bean = null;

            if (obj == null) {
                return bean;
            } else {

                bean = new GoodsItemList();

                bean.title = obj.optString("title");
                bean.sku_properties_name = obj.optString("sku_properties_name");

                bean.price = obj.optString("price");

                bean.payment = obj.optString("payment");

                bean.pic_thumb_path = obj.optString("pic_thumb_path");

                bean.num = obj.optString("num");

                bean.unit = obj.optString("unit");

                bean.url = url;

                bean.order_num = order_num;


            }
            return bean;


        }
    }

    public static class YzOrderListBean {

        public YzOrderShopBean shopBean;

        public FootOrderBean footBean;

        public List<GoodsItemList> order_list;

        /**
         * shopBean is never null here because obj is not null, which the goods loop relies on when
         * it reads shopBean.url and shopBean.order_num.
         */
        public static YzOrderListBean paseJsonData(JSONObject obj) {

            YzOrderListBean bean = null;

            if (obj == null) {
                return bean;
            } else {

                bean = new YzOrderListBean();

                bean.shopBean = YzOrderShopBean.paseJsonData(obj);

                bean.footBean = FootOrderBean.paseJsonData(obj);

                // Exceptions in the goods loop are dropped, leaving order_list with the lines
                // added so far, or null if none were added.
                try {

                    if (obj.has("order_list") && obj.get("order_list") instanceof
                            JSONArray) {

                        JSONArray list_array = obj.optJSONArray("order_list");
                        if (list_array != null && list_array.length() > 0) {
                            bean.order_list = new ArrayList<GoodsItemList>();
                            for (int i = 0, len = list_array.length(); i < len; i++) {
                                JSONObject childObj = list_array.optJSONObject(i);

                                bean.order_list.add(GoodsItemList.paseJsonData(childObj, bean.shopBean.url, bean.shopBean.order_num));
                            }
                        }
                    }

                } catch (Exception e) {
                }

            }
            return bean;


        }

    }

    /**
     * Supplies the title and page URL for the adapter's embedded web page row; the url is compared
     * with the WebView's tag to avoid reloading the same page.
     */
    public static class IframeHtmlBean {

        public String msg;

        public String url;

        public static IframeHtmlBean paseJsonData(JSONObject obj) {

            IframeHtmlBean bean = null;

            if (obj == null) {
                return bean;
            } else {

                bean = new IframeHtmlBean();

                bean.msg = obj.optString("msg");
                bean.url = obj.optString("url");


            }
            return bean;


        }

    }

    public static class MemberAdvertisement {

        public String title;

        public String url;

        public String button;

        /**
         * Returns null for a null input; the three fields are read with optString and default to
         * empty strings.
         */
        public static MemberAdvertisement paseJsonData(JSONObject obj) {

            MemberAdvertisement bean = null;

            if (obj == null) {
                return bean;
            } else {

                bean = new MemberAdvertisement();

                bean.title = obj.optString("title");
                bean.url = obj.optString("url");
                bean.button = obj.optString("button");

            }
            return bean;


        }

    }

    public static class ButtonList {

        public int id;

        public String button;

        public String state_code;

        public static ButtonList paseJsonData(JSONObject obj) {

            ButtonList bean = null;

            if (obj == null) {
                return bean;
            } else {

                bean = new ButtonList();

                // id is 0 when the key is absent or not numeric.
                bean.id = obj.optInt("id");
                bean.button = obj.optString("button");
                bean.state_code = obj.optString("state_code");

            }
            return bean;


        }

    }
}
