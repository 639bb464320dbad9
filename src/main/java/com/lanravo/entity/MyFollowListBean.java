package com.lanravo.entity;

import java.util.List;

/**
 * 我的关注
 */
public class MyFollowListBean {
    //关注数量
    public String follow_count;


    //关注列表集合
    public List<FollowRecommendListBean> follow_list;

    //推荐列表集合
    public List<FollowRecommendListBean> recommend_list;


    /**
     * Non-static inner class, so creating one with new needs an enclosing MyFollowListBean
     * instance. Every flag is a String such as "1" or "0", so it must be compared as text.
     */
    public class FollowRecommendListBean {
        //昵称
        public String nickname;
        //宝宝类型
        public String bbtype;
        //宝宝生日
        public String bbbirthday;
        //是否加v（1：普通用户   2：黄金会员 ）
        public String auth_type;
        //v图标地址
        public String auth_icon;
        //地区
        public String city;
        //用户ID
        public String uid;
        //是否是帮妈（1：是 0：否  ）
        public String is_bbaby;
        //是否是专家 1是 0否
        public String is_expert;
        //是否关注 1是 0否
        public String is_follow;
        //等级
        public String lv;
        //等级图标
        public String lvicon;
        //大头像
        public String face200;
        //中头像
        public String face;
        //时间段
        public String user_bbtype_describe;
    }

}
