/*
 * Holds fourteen string constants, "1" to "14", that name entry and exit types; the final class
 * has only these static fields.
 */
package com.lanravo.lib_topic.utils;

/* 出入口类型
*
* */
public final class TopicOutUtil {



    /**
     * The values are numeric strings, so compare them with equals rather than ==, and they sort as
     * text, so "10" comes before "2".
     */
    public static final String TYPE_BACK = "1"; //返回
    public static final String TYPE_BANG = "2"; //专家帮
    public static final String TYPE_TAG = "3"; //标签
    public static final String TYPE_USER_CENTER = "4"; //用户中心
    public static final String TYPE_ROAM_TOPIC = "5"; //云游记
    public static final String TYPE_RECOMENT_TOPIC = "6"; //推荐帖子
    public static final String TYPE_AD = "7"; //广告
    public static final String TYPE_HOME = "8";
    public static final String TYPE_INSIDE_LINK = "9"; //内链
    public static final String TYPE_STOP = "10"; //刹车
    public static final String TYPE_END_BANG = "11"; //解答更多
    public static final String TYPE_END_ESSENCE = "12"; //精选更多
    public static final String TYPE_EDITOR_RECOMENT = "13"; //编辑推荐
    public static final String TYPE_ASK_EXPERT = "14"; //专家解答 -> 查看详情

}
