/*
 * Turns a home-feed JSON response into a tree of objects with public fields.
 * MainHotTopicBean.paseJsonData reads the page-level flags, then walks the "list" array and builds
 * one DataListHeadLine per element. Each element's "data" goes to HeadLinesType.paseJsonData,
 * which calls AuthorBean.paseJsonData for "author" and GsonDealWith for "business_config". Whether
 * a payload lands in data or dataBang depends on its JSON shape and the element's type. Scalars
 * are read with optString/optInt, so missing keys give empty strings or 0 rather than errors, and
 * every call builds fresh instances with no shared state.
 */
package com.prirerix.home.main.bean;

import com.lanravo.base.domain.AdvertisementBean;
import com.lanravo.gson.GsonDealWith;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * 类说明:App版首页熱話題bean
 */
public class MainHotTopicBean {

    /**
     * In any bean that paseJsonData returns, this list is non-null and has exactly one item per
     * element of "list", in the same order, because the bean is returned only after the loop has
     * filled it.
     */
    public List<DataListHeadLine> data;

    public int is_last_page;            //是否是最后一页

    public String btn_name;

    public String left_top_btn_name;

    public int is_show_more_btn;        //是否有查看更多按钮

    /**
     * Returns a bean only when "list" is a non-empty JSON array and every element parses without
     * throwing; otherwise it returns null, even though the page-level fields were already read.
     * For example, {"is_last_page":1,"list":[]} yields null, while a list of two well-formed
     * elements yields a bean whose data holds two items.
     */
    public static MainHotTopicBean paseJsonData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MainHotTopicBean bean = new MainHotTopicBean();
        // These page-level values are copied before the list is inspected, but they are thrown
        // away whenever the method ends up returning null.
        bean.is_last_page = jsonObject.optInt("is_last_page");
        bean.btn_name = jsonObject.optString("btn_name");
        bean.is_show_more_btn = jsonObject.optInt("is_show_more_btn");
        bean.left_top_btn_name = jsonObject.optString("left_top_btn_name");
        // The try wraps all list parsing. JSONObject.get throws when "data" is absent, and a
        // non-object element makes optJSONObject return null and the next call fail. Either case
        // lands in the empty catch, and the method falls through to return null.
        try {
            if (jsonObject.has("list") && jsonObject.get("list") instanceof JSONArray) {
                JSONArray list = jsonObject.optJSONArray("list");
                bean.data = new ArrayList<>();
                if (list != null && list.length() > 0) {
                    int length = list.length();
                    for (int i = 0; i < length; i++) {
                        DataListHeadLine item = new DataListHeadLine();
                        item.type = list.optJSONObject(i).optInt("type");        //类型 widget/topic/headline/ad
                        // The raw value picks the branch. An object is parsed into item.data, and
                        // an array is parsed into item.dataBang only for type 3. Any other value,
                        // such as a string, a number or JSON null, leaves both fields null, and
                        // the item is still added.
                        Object data = list.optJSONObject(i).get("data");
                        if (data instanceof JSONObject) {
                            item.data = HeadLinesType.paseJsonData(list.optJSONObject(i).optJSONObject("data"));
                        } else if (data instanceof JSONArray) {
                            // "type" comes from optInt, so a missing or non-numeric type is 0, and
                            // an array payload under any type other than 3 is ignored.
                            if (3 == item.type) {
                                JSONArray dataList = list.optJSONObject(i).optJSONArray("data");
                                // An empty array leaves dataBang null rather than an empty list.
                                if (dataList != null && dataList.length() > 0) {
                                    item.dataBang = new ArrayList<>();
                                    int dataLength = dataList.length();
                                    for (int k = 0; k < dataLength; k++) {
                                        // A non-object array element makes optJSONObject return
                                        // null, and HeadLinesType.paseJsonData returns null for
                                        // it, so dataBang can contain null entries.
                                        item.dataBang.add(HeadLinesType.paseJsonData(dataList.optJSONObject(k)));
                                    }
                                }
                            }
                        }
                        // Items are appended even when neither data nor dataBang was set, so
                        // readers of this list must check both fields.
                        bean.data.add(item);
                    }
                    return bean;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * One feed element. At most one of data or dataBang is filled: data when "data" was an object,
     * dataBang when it was a non-empty array and type is 3.
     */
    public static class DataListHeadLine {
        public int type;            //类型 widget/topic/headline/ad

        public HeadLinesType data;    //数据对象

        public List<HeadLinesType> dataBang;
    }

    /**
     * Not read key by key. HeadLinesType.paseJsonData turns the "business_config" object back into
     * JSON text and passes it to GsonDealWith.parseStringData together with this class, including
     * the nested tool field.
     */
    public static class BusinessConfigBean {
        public String title;//按钮左侧主标题
        public String content;//按钮左侧副标题
        public String button_title;//按钮标题
        public String jump_value;//跳转值 url/miniappid/id
        public String jump_type;//跳转类型：内部H5，外部H5，功能页
        public String picture;//图片链接
        public String url;//存储商品 DoTracker
        public String id;//存储商品 id
        public String miniappid;//存储商品 miniappid
        public AdvertisementBean tool;
    }

    /**
     * <p/>
     * 类说明:广场-育儿热话题-列表数据类
     */
    public static class HeadLinesType {
        public String pid;

        public String uid;

        public String files;

        public String duration;

        public String posid;

        public String type;

        public String brushurl;                // 展示URL

        public ArrayList<String> brushurls;    // 展示URL

        public String desc;

        public int tail_length;     //字符串尾部占用字节长度

        public String sorts;

        public String ctime;

        public String num;

        public String client;

        public String list_url;

        public String kind;

        public String ext;

        public String exposureurl;            // 曝光URL

        public ArrayList<String> exposureurls;// 曝光URL

        public String stime;

        public int title_length; //字符串字节长度

        public String otherfile;

        public String etime;

        public String grouponid;

        public int link_type;   //如果Type为imgs，且有值，那么点击统计imgLinkType=1，无值，则imgLinkType=0

        public String picture; //图片详情URL


        public String original_url; //动态图原文URL


        public String display_mode; //显示模式

        public String title;

        public String url;

        public String thumb;

        public String cname;

        public String typeDesc;
        public String course_id;        //课程 id

        public String bid;                // 广场小组的发帖，bid，root时为小组精华帖

        public String bpic;
        /**
         * 官方号的名称
         */
        public String bname;

        public String cid;

        public AuthorBean author;

        public int isAd;                //是否是广告，0为否，1为是


        public String column_title;

        public String typeid;

        public String tid;

        public String id;

        public String content;

        public String res_type;

        public String video_id; //视频ID

        public int recom_res;//2-向量召回

        public int data_status;         // 同投票状态

        public String datetime;         // 发布时间

        public String datetime_format;  // 精确到秒的格式化时间

        public String user_face;

        public String nickname;

        public int comments;

        public int like_num;

        public int is_follow;

        public int is_verify;           // 0:无任何认证标识，1:认证

        public int is_solve;

        public int is_best;

        public int is_essence;          // 是否是精华帖，0：非精华帖 root:小组专属精华帖

        public int is_recommend;        // 是否置顶，0：没置顶

        public String main_image;

        public String guid_content;

        public String course_vip_status;

        public BusinessConfigBean business_config; //用于字段的扩展性（目前只有广告该特征扩展 business_config.tool.title）

        public int have_video; //是否视频 0:否 ，1：是


        public int daily_topics; //是否小组精编帖

        public String episode_id; //视频集ID


        public int from;

        /**
         * Copies keys one by one. Strings use optString (empty when missing) and ints use optInt
         * (0 when missing), so only author, business_config and the three URL lists can stay null.
         * Returns null only for a null argument.
         */
        public static HeadLinesType paseJsonData(JSONObject json) {
            if (json == null) {
                return null;
            }
            HeadLinesType main = new HeadLinesType();

            main.pid = json.optString("pid");
            main.files = json.optString("files");
            main.type = json.optString("type");
            main.brushurl = json.optString("brushurl");
            main.sorts = json.optString("sorts");
            main.stime = json.optString("stime");
            main.etime = json.optString("etime");
            main.ctime = json.optString("ctime");
            main.otherfile = json.optString("otherfile");
            main.grouponid = json.optString("grouponid");
            main.posid = json.optString("posid");
            main.client = json.optString("client");
            main.kind = json.optString("kind");
            main.ext = json.optString("ext");
            main.exposureurl = json.optString("exposureurl");
            // Exceptions while copying the two URL arrays are swallowed. A failing loop stops
            // early and keeps the elements copied so far, brushurls is skipped if exposureurls
            // failed, and parsing goes on with the fields below.
            try {
                if (json.has("exposureurls") && json.get("exposureurls") instanceof JSONArray) {
                    JSONArray exposureurls = json.optJSONArray("exposureurls");
                    // An empty array leaves exposureurls null, not an empty list; the
                    // single-string exposureurl is read separately above.
                    if (exposureurls != null && exposureurls.length() > 0) {
                        main.exposureurls = new ArrayList<>();
                        int length = exposureurls.length();
                        for (int i = 0; i < length; i++) {
                            // getString can throw for element values where optString would not,
                            // which is what can end this loop through the catch.
                            main.exposureurls.add(exposureurls.getString(i));
                        }
                    }
                }
                if (json.has("brushurls") && json.get("brushurls") instanceof JSONArray) {
                    JSONArray brushurls = json.optJSONArray("brushurls");
                    if (brushurls != null && brushurls.length() > 0) {
                        main.brushurls = new ArrayList<>();
                        int length = brushurls.length();
                        for (int i = 0; i < length; i++) {
                            main.brushurls.add(brushurls.getString(i));
                        }
                    }
                }
            } catch (Exception e) {
            }
            main.id = json.optString("id");
            main.title = json.optString("title");
            main.desc = json.optString("desc");
            main.url = json.optString("url");
            main.thumb = json.optString("thumb");
            main.cid = json.optString("cid");
            main.cname = json.optString("cname");
            main.tid = json.optString("tid");
            main.num = json.optString("num");
            main.list_url = json.optString("list_url");
            main.like_num = json.optInt("like_num");
            main.uid = json.optString("uid");
            main.user_face = json.optString("user_face");
            main.bid = json.optString("bid");
            main.comments = json.optInt("comments");
            main.typeid = json.optString("typeid");
            main.typeDesc = json.optString("typeDesc");
            main.nickname = json.optString("nickname");

            main.datetime = json.optString("datetime");
            main.datetime_format = json.optString("datetime_format");
            main.content = json.optString("content");
            main.is_solve = json.optInt("is_solve");

            main.is_recommend = json.optInt("is_recommend");
            main.is_essence = json.optInt("is_essence");
            main.is_best = json.optInt("is_best");
            main.bname = json.optString("bname");
            main.is_follow = json.optInt("is_follow");
            main.is_verify = json.optInt("is_verify");
            main.bpic = json.optString("bpic");
            main.daily_topics = json.optInt("daily_topics");
            main.have_video = json.optInt("have_video");
            main.from = json.optInt("from");

            main.column_title = json.optString("column_title");

            main.course_id = json.optString("course_id");
            main.res_type = json.optString("res_type");
            main.main_image = json.optString("main_image");
            main.episode_id = json.optString("episode_id");
            main.guid_content = json.optString("guid_content");
            main.data_status = json.optInt("data_status");
            main.course_vip_status = json.optString("course_vip_status");
            main.picture = json.optString("picture");
            main.original_url = json.optString("original_url");
            main.duration = json.optString("duration");
            main.display_mode = json.optString("display_mode");
            main.link_type = json.optInt("link_type");
            // A missing or non-object "author" makes optJSONObject return null, and
            // AuthorBean.paseJsonData passes that null through.
            main.author = AuthorBean.paseJsonData(json.optJSONObject("author"));
            main.isAd = json.optInt("isAd");
            main.video_id = json.optString("video_id");
            main.recom_res = json.optInt("recom_res");

            main.title_length = json.optInt("title_length");
            main.tail_length = json.optInt("tail_length");

            // Unlike exposureurls and brushurls, a present but empty "persistent_url_list" gives
            // an empty list, not null. Only a missing or non-array value leaves the field null,
            // and elements are copied with optString.
            JSONArray obj = json.optJSONArray("persistent_url_list");
            if (obj != null) {
                main.persistent_url_list = new ArrayList<>();
                for (int i = 0; i < obj.length(); i++) {
                    main.persistent_url_list.add(obj.optString(i));
                }
            }
            // A missing or non-object "business_config" leaves the field null; an object is
            // converted to JSON text and mapped into BusinessConfigBean.
            JSONObject business_config = json.optJSONObject("business_config");
            if (business_config != null) {
                main.business_config = GsonDealWith.parseStringData(business_config.toString(), BusinessConfigBean.class);
            }
            return main;
        }

        /**
         * 持久化URL地址列表
         */

        public List<String> persistent_url_list;
    }

    /**
     * 作者
     */
    public static class AuthorBean {
        /**
         * 头像
         */
        public String face;
        /**
         * 昵称
         */
        public String nick_name;
        /**
         * 用户id
         */
        public String uid;

        /**
         * Returns null for a null argument, so a missing author stays null. Otherwise the three
         * keys are copied with optString, so absent keys become empty strings.
         */
        public static AuthorBean paseJsonData(JSONObject json) {
            if (json == null) {
                return null;
            }
            AuthorBean authorBean = new AuthorBean();
            authorBean.face = json.optString("face");
            authorBean.nick_name = json.optString("nick_name");
            authorBean.uid = json.optString("uid");
            return authorBean;
        }
    }
}
