/*
 * Builds the "mine" page model from one JSON object. paseJsonData creates the top-level bean and
 * hands each sub-object to a small static parser: a private helper in this class, a paseJsonData
 * or paseData method on a nested type, or MallAddress.paseJsonData for the address inside
 * userinfo. Each nested parser here returns null for a null argument, which is what optJSONObject
 * yields for a missing or non-object value, so absent sections appear as null fields. The two
 * arrays always become non-null lists. Scalars use optString/optInt, giving "" or 0 for missing
 * keys, and all types implement Serializable.
 */
package com.prirerix.home.main.bean;

import com.lanravo.mallLib.MaMaHelp.domain.MallAddress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * 类说明:我的详情bean
 */
public class MineUserDetail implements Serializable {
    /**
     * Null when "userinfo" is missing or not an object; otherwise filled by parseUserinfoBeanData.
     */
    public UserinfoBean userinfo;
    public ScoreTask score_task;
    public int isfollow;
    public String album_type; //相册类型目前有1 v6相册 2 wbb相册
    public int open_user_settings;
    public InviteCodeBean invite_code;

    /**
     * Non-null after paseJsonData, with one entry per "album_photo" element; elements that are not
     * objects are stored as null.
     */
    public List<AlbumPhotoBean> album_photo;
    public int is_have_answer;
    public int is_living;
    /**
     * Non-null after paseJsonData; each "my_medal" element is stored as its optString text.
     */
    public List<String> my_medal;
    public int level_scores;
    public String medal_url;
    public NoticeInfoBean notice_info;
    public String record_bubble;//记录小气泡
    public FavsMark favs_mark;//收藏小红点
    public MyOrder my_order;
    public VipBean vip;
    public QuestionBean question;//问答
    /**
     * wallet and gold_coin share WalletInfo and its parser but are read from different keys, so
     * either one can be null on its own.
     */
    public WalletInfo wallet;//钱包红点
    public WalletInfo gold_coin;//金币余额
    public int is_show_doudou; //是否皇冠豆，1是，0否
    public MyTryBean my_try;

    /**
     * Copies the userinfo keys into a new UserinfoBean. String fields use optString, int and
     * Integer fields use optInt, and the two nested objects go through their own parsers. Returns
     * null for a null argument.
     */
    private static UserinfoBean parseUserinfoBeanData(JSONObject json) {

        if (json == null) {
            return null;
        }
        UserinfoBean infoBean = new UserinfoBean();
        infoBean.uid = json.optString("uid");
        infoBean.nickname = json.optString("nickname");
        infoBean.fansnum = json.optString("fansnum");
        infoBean.idolnum = json.optString("idolnum");
        infoBean.signature = json.optString("signature");
        infoBean.face = json.optString("face");
        infoBean.srcface = json.optString("srcface");
        infoBean.gid = json.optString("gid");
        infoBean.bangs = json.optString("bangs");
        infoBean.bbtype = json.optString("bbtype");
        infoBean.bbbirthday = json.optString("bbbirthday");
        infoBean.bbgender = json.optString("bbgender");
        infoBean.favorites = json.optString("favorites");
        infoBean.scores = json.optString("scores");
        infoBean.isphoto = json.optString("isphoto");
        infoBean.photos = json.optString("photos");
        infoBean.lv = json.optString("lv");
        infoBean.lvicon = json.optString("lvicon");
        infoBean.daren = json.optString("daren");
        infoBean.localauth = json.optString("localauth");
        infoBean.birthyear = json.optString("birthyear");
        infoBean.birthmonth = json.optString("birthmonth");
        infoBean.birthday = json.optString("birthday");
        infoBean.authtype = json.optString("authtype");
        infoBean.posts = json.optString("posts");
        infoBean.deltopics = json.optString("deltopics");
        infoBean.delposts = json.optString("delposts");
        infoBean.comment_visible = json.optString("comment_visible");
        infoBean.is_silence_icon = json.optString("is_silence_icon");
        infoBean.nation = json.optString("nation");
        infoBean.province = json.optString("province");
        infoBean.city = json.optString("city");
        infoBean.jingdu = json.optString("jingdu");
        infoBean.weidu = json.optString("weidu");
        infoBean.constellation = json.optString("constellation");
        infoBean.description = json.optString("description");
        infoBean.authname = json.optString("authname");
        infoBean.background = json.optString("background");
        infoBean.jwd_valid = json.optString("jwd_valid");
        infoBean.bb_nickname = json.optString("bb_nickname");
        infoBean.bbweight = json.optString("bbweight");
        infoBean.preg_days = json.optString("preg_days");
        infoBean.birth_type = json.optString("birth_type");
        infoBean.cur_preg = json.optString("cur_preg");
        infoBean.exp_pub = json.optString("exp_pub");
        infoBean.album_photo = json.optString("album_photo");
        infoBean.goldcoin = json.optString("goldcoin");
        // The nested object goes to paseMyMchInfoBeanData, so a missing "my_mch_info" leaves
        // my_mch_info null.
        infoBean.my_mch_info = paseMyMchInfoBeanData(json.optJSONObject("my_mch_info"));
        infoBean.baby_info_msg = json.optString("baby_info_msg");
        infoBean.is_img_mark = json.optInt("is_img_mark");
        infoBean.is_jump_vedio_he = json.optInt("is_jump_vedio_he");
        infoBean.is_push_msg_warn = json.optInt("is_push_msg_warn");
        // optInt returns a primitive that is boxed into the Integer fields, so after parsing,
        // current_scores and upgrade_scores hold 0, never null, when the keys are missing.
        infoBean.current_scores = json.optInt("current_scores");
        infoBean.upgrade_scores = json.optInt("upgrade_scores");
        infoBean.record_counts = json.optInt("record_counts");
        infoBean.address_msg = json.optString("address_msg");
        // Parsing of the "address_info" object is delegated to MallAddress.paseJsonData; the
        // argument is null when the key is absent or not an object.
        infoBean.address_info = MallAddress.paseJsonData(json.optJSONObject("address_info"));
        infoBean.is_vip = json.optInt("is_vip");
        infoBean.vip_icon = json.optString("vip_icon");

        return infoBean;
    }

    /**
     * Every field is public and is written here only by parseUserinfoBeanData, which puts ""
     * rather than null into the string fields for missing keys.
     */
    public static class UserinfoBean implements Serializable {
        public String uid;

        public String nickname;    //用户昵称

        public String fansnum; //用户粉丝数

        public String idolnum; //关注用户数

        public String signature;   //用户签名

        public String face;    //用户头像

        public String srcface; //源头像地址

        public String gid; //成员组ID

        public String bangs;   //成员组标示

        public String bbtype;  //baby类型 【1=未出生；2=孕期；3=新生儿；】

        public String bbbirthday;  //baby生日

        public String bbgender;    //baby性别

        public String favorites;   //收藏数量

        public String scores;  //积分数量

        public String isphoto; //是否有图像

        public String photos;

        public String lv;  //等级ID

        public String lvicon;

        public String daren;   //是否是达人

        public String localauth;   //是否同城认证

        public String birthyear;   //出生年份

        public String birthmonth;  //出生月份

        public String birthday;    //出生时间_日

        public String authtype;    //认证类型

        public String posts;   //发帖数量

        public String deltopics;

        public String delposts;    //删除帖数

        public String comment_visible; //后门设置，隐藏圈发现功能的评论功能

        public String is_silence_icon; //小气泡

        public String nation;  //国家

        public String province;    //省份

        public String city;    //地区

        public String jingdu;    //经度
        public String weidu;    //纬度

        public String constellation;   //星座

        public String description; //描述

        public String authname;    //用户名

        public String background;  //背景

        public String jwd_valid;   //用户经纬度是否有效，0->无效， 1->有效

        public String cur_preg;    //用户当前孕期的胎儿个数（一孕多胎时所有胎儿均显示）

        public String preg_days;   //用户距预产期的天数

        public String birth_type;  //出生类型 1=预产期；2=出生日期

        public String bb_nickname; //baby昵称

        public String bbweight;    //体重

        public String exp_pub;

        public String goldcoin;

        public MyMchInfoBean my_mch_info;//学堂我的进行中班级信息

        public String album_photo;//班签（相册图片URL）

        public String baby_info_msg;//天数或者宝宝生日信息，如孕天数+距离预产期天数/备孕月数+开始备孕时间/出生年龄+出生日期等

        public int is_img_mark;//是否有打卡标记，1-有标记，0-没有

        public int is_jump_vedio_he;//后门设置，是否跳转VideoHE页面，1-跳转，0-不跳转

        public int is_push_msg_warn;//后门设置，是否需要走到达后的统计，1-需要，0-不需要

        public Integer current_scores;//当前积分

        public Integer upgrade_scores;//距离下一等级还需要积分

        public String address_msg; //收货地址信息

        public MallAddress address_info; //收货地址信息

        public int is_vip; //1-显示，0-不显示

        public String vip_icon;


        public int record_counts;//当天56天记录次数
    }

    /**
     * Returns null for a missing invite_code object. "bind" is read as an int (0 when absent), and
     * title and url are read as strings.
     */
    private static InviteCodeBean paseInviteCodeBeanData(JSONObject json) {

        if (json == null) {
            return null;
        }
        InviteCodeBean infoBean = new InviteCodeBean();
        infoBean.bind = json.optInt("bind");
        infoBean.title = json.optString("title");
        infoBean.url = json.optString("url");

        return infoBean;
    }

    private static ScoreTask paseScoreTaskData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ScoreTask task = new ScoreTask();
        task.today_task_finish = jsonObject.optInt("today_task_finish");
        task.unfinished_num = jsonObject.optInt("unfinished_num");
        task.finished_num = jsonObject.optInt("finished_num");
        task.finish_tip = jsonObject.optString("finish_tip");
        return task;
    }

    /**
     * Called once per "album_photo" element. A non-object element arrives as null and returns
     * null, and the caller still adds that null to the list.
     */
    private static AlbumPhotoBean paseAlbumPhotoBeanData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AlbumPhotoBean photoBean = new AlbumPhotoBean();
        photoBean.photo_id = jsonObject.optString("photo_id");
        photoBean.thumb = jsonObject.optString("thumb");
        photoBean.week = jsonObject.optString("week");

        return photoBean;

    }

    /**
     * Used only by parseUserinfoBeanData, for the nested "my_mch_info" object.
     */
    private static MyMchInfoBean paseMyMchInfoBeanData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MyMchInfoBean mchInfoBean = new MyMchInfoBean();
        mchInfoBean.id = jsonObject.optString("id");
        mchInfoBean.title = jsonObject.optString("title");

        return mchInfoBean;
    }


    private static NoticeInfoBean paseNoticeInfoBeanData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        NoticeInfoBean infoBean = new NoticeInfoBean();
        infoBean.id = jsonObject.optString("id");
        infoBean.position_id = jsonObject.optString("position_id");
        infoBean.title = jsonObject.optString("title");
        infoBean.jump_type = jsonObject.optString("jump_type");
        infoBean.jump_value = jsonObject.optString("jump_value");
        infoBean.begin_time = jsonObject.optString("begin_time");
        infoBean.end_time = jsonObject.optString("end_time");
        infoBean.position_name = jsonObject.optString("position_name");
        infoBean.client = jsonObject.optString("client");

        return infoBean;
    }

    private static FavsMark paseFavsMarkData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FavsMark favsMark = new FavsMark();
        favsMark.have_update = jsonObject.optInt("have_update");
        favsMark.tips = jsonObject.optString("tips");
        return favsMark;
    }


    /**
     * Requires a non-null jsonObject, which is dereferenced without a check, unlike the nested
     * parsers. The sections are independent of one another. Example:
     * {"isfollow":1,"album_photo":[{"photo_id":"7"},5]} gives isfollow 1, an album_photo list of
     * two entries (the second null), an empty my_medal list, and null userinfo, vip, wallet and
     * other sections.
     */
    public static MineUserDetail paseJsonData(JSONObject jsonObject) {

        MineUserDetail mineMainBean = new MineUserDetail();
        mineMainBean.userinfo = parseUserinfoBeanData(jsonObject.optJSONObject("userinfo"));
        mineMainBean.score_task = paseScoreTaskData(jsonObject.optJSONObject("score_task"));
        mineMainBean.isfollow = jsonObject.optInt("isfollow");
        mineMainBean.album_type = jsonObject.optString("album_type");
        mineMainBean.open_user_settings = jsonObject.optInt("open_user_settings");
        mineMainBean.invite_code = paseInviteCodeBeanData(jsonObject.optJSONObject("invite_code"));
        // The list is created before the array is checked, so a missing "album_photo" still leaves
        // an empty list.
        mineMainBean.album_photo = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("album_photo");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                AlbumPhotoBean photoBean = paseAlbumPhotoBeanData(jsonArray.optJSONObject(i));
                mineMainBean.album_photo.add(photoBean);
            }
        }
        mineMainBean.is_have_answer = jsonObject.optInt("is_have_answer");
        mineMainBean.is_living = jsonObject.optInt("is_living");

        // Follows the same pattern as album_photo: an empty list, never null, when "my_medal" is
        // missing.
        mineMainBean.my_medal = new ArrayList<>();
        JSONArray medalArray = jsonObject.optJSONArray("my_medal");
        if (medalArray != null) {
            for (int i = 0; i < medalArray.length(); i++) {
                String medalUrl = medalArray.optString(i);
                mineMainBean.my_medal.add(medalUrl);
            }
        }

        mineMainBean.level_scores = jsonObject.optInt("level_scores");
        mineMainBean.medal_url = jsonObject.optString("medal_url");
        mineMainBean.notice_info = paseNoticeInfoBeanData(jsonObject.optJSONObject("notice_info"));
        mineMainBean.record_bubble = jsonObject.optString("record_bubble");
        mineMainBean.favs_mark = paseFavsMarkData(jsonObject.optJSONObject("favs_mark"));
        mineMainBean.my_order = MyOrder.paseJsonData(jsonObject.optJSONObject("my_order"));
        // VipBean.paseData and QuestionBean.paseData are private to their nested classes, but Java
        // lets the enclosing class call private members of its nested classes.
        mineMainBean.vip = VipBean.paseData(jsonObject.optJSONObject("vip"));
        mineMainBean.question = QuestionBean.paseData(jsonObject.optJSONObject("question"));
        mineMainBean.wallet = WalletInfo.paseJsonData(jsonObject.optJSONObject("wallet"));
        // The gold_coin section reuses WalletInfo's parser, so its name, account, company, url,
        // icon and tips come from the "gold_coin" object the same way.
        mineMainBean.gold_coin = WalletInfo.paseJsonData(jsonObject.optJSONObject("gold_coin"));
        mineMainBean.is_show_doudou = jsonObject.optInt("is_show_doudou");
        mineMainBean.my_try = MyTryBean.paseJsonData(jsonObject.optJSONObject("my_try"));

        return mineMainBean;
    }

    public static class ScoreTask implements Serializable {
        public int today_task_finish;
        public int unfinished_num;
        public int finished_num;
        public String finish_tip;
    }


    public static class AlbumPhotoBean implements Serializable {
        public String photo_id;
        public String thumb;
        public String week;
    }

    public static class InviteCodeBean implements Serializable {
        public int bind;
        public String title;
        public String url;
    }

    public static class MyMchInfoBean implements Serializable {
        public String id;
        public String title;
    }

    public static class NoticeInfoBean implements Serializable {
        public String id;
        public String position_id;
        public String title;
        public String jump_type;
        public String jump_value;
        public String begin_time;
        public String end_time;
        public String position_name;
        public String client;
    }

    public static class FavsMark implements Serializable {
        public int have_update;
        public String tips;
    }

    /**
     * Its parser is public, unlike those of VipBean and QuestionBean; a null input gives null.
     */
    public static class MyOrder implements Serializable {
        public int id;
        public int red_icon;
        public String tips;
        public int is_show;

        public static MyOrder paseJsonData(JSONObject data) {
            if (data == null) return null;
            MyOrder myOrder = new MyOrder();
            myOrder.id = data.optInt("id");
            myOrder.red_icon = data.optInt("red_icon");
            myOrder.tips = data.optString("tips");
            myOrder.is_show = data.optInt("is_show");
            return myOrder;
        }

    }

    /**
     * (0,"黄金会员"),
     * (1,"白银会员"),
     * (2,"黑钻会员"),
     * (3,"白金黑钻"),
     * (4,"试用会员"),
     * (5,"普通用户"),
     * (6,"分期通体验会员"),
     * (7,"分期通正式会员"),
     * (8,"分期通过期会员")
     */
    public static class VipBean implements Serializable {
        public String url;
        public String fold_picture;
        public String show_picture;
        public String picture;
        /**
         * Read with optInt, so a missing "status" cannot be told apart from 0.
         */
        public int status;

        private static VipBean paseData(JSONObject data) {
            if (data == null) return null;
            VipBean bean = new VipBean();
            bean.url = data.optString("url");
            bean.picture = data.optString("picture");
            bean.fold_picture = data.optString("fold_picture");
            bean.show_picture = data.optString("show_picture");
            bean.status = data.optInt("status");
            return bean;
        }
    }

    /**
     * 是否有问答新的回复
     */
    public static class QuestionBean implements Serializable {
        public int red_point;// 是否显示问答小红点，0:否，1:是

        private static QuestionBean paseData(JSONObject data) {
            if (data == null) return null;
            QuestionBean bean = new QuestionBean();
            bean.red_point = data.optInt("red_point");
            return bean;
        }
    }

    /**
     * Shared by the wallet and gold_coin sections; each field is copied with optString, so absent
     * keys become empty strings.
     */
    public static class WalletInfo implements Serializable {
        public String name;
        public String account;
        public String company;
        public String url;
        public String icon;
        public String tips;


        public static WalletInfo paseJsonData(JSONObject data) {
            if (data == null) return null;
            WalletInfo walletInfo = new WalletInfo();
            walletInfo.name = data.optString("name");
            walletInfo.account = data.optString("account");
            walletInfo.company = data.optString("company");
            walletInfo.url = data.optString("url");
            walletInfo.icon = data.optString("icon");
            walletInfo.tips = data.optString("tips");
            return walletInfo;
        }
    }

    public static class MyTryBean implements Serializable {
        //相关 id （例如PP商品 id）
        public String id;
        //申请描述
        public String apply_desc;
        //Apply_status：0：未申请，1-审核中，2-已通过，3-被拒绝，4-已领取。
        public int apply_status;

        /**
         * Returns null for a missing "my_try" object; apply_status becomes 0 when the key is
         * absent.
         */
        public static MyTryBean paseJsonData(JSONObject data) {
            if (data == null) return null;
            MyTryBean myTryBean = new MyTryBean();
            myTryBean.id = data.optString("id");
            myTryBean.apply_desc = data.optString("apply_desc");
            myTryBean.apply_status = data.optInt("apply_status");
            return myTryBean;
        }
    }


}
