/*
 * Plain data holders for a video feed response, with no logic of their own. VideoInfoBean wraps a
 * list of ListBean entries, and each entry nests its author, share, business-config and ad data in
 * the static classes below.
 */
package com.prirerix.home.video;

import com.lanravo.base.domain.AdvertisementBean;
import com.lanravo.base.domain.Banner;

import java.util.List;

public class VideoInfoBean {
    public int video_id;
    /**
     * Starts as null until assigned.
     */
    public List<ListBean> list;

    public static class ListBean {
        public String id;
        public String video_id;
        public String title;
        public String picture;
        public String duration;
        public int isAd;
        /**
         * Typed with the Banner class from the base package, while BusinessConfigBean.tool uses
         * AdvertisementBean from the same package.
         */
        public Banner ad_info;
        public String display_mode;
        public int do_liked;
        public String likenums;
        public BusinessConfigBean business_config;
        public AuthorBean author;
        /**
         * Holds a list of URL strings, unlike the single original_url field.
         */
        public List<String> persistent_url_list;
        public ShareInfoBean share_info;
        public String original_url;
        public int title_length;
        public int tail_length;
    }

    public static class BusinessConfigBean {
        public String title;
        public String content;
        public String url;
        public String button_title;
        public String picture;
        public String jump_type;
        public String jump_value;
        public String miniappid;
        public String id;
        public AdvertisementBean tool;
    }

    public static class AuthorBean {
        public String uid;
        public String nick_name;
        public String face;
        public String is_follow;
    }

    public static class ShareInfoBean {
        public String share_typeid;
        public String title;
        public String url;
        public String content;
        public String thumb;
        public int id;
    }
}
