package com.prirerix.home.main.bean;

/**
 * There is no parser here, so type and tool_index are not checked against the ranges noted below.
 */
public class NoticeTipsBean {
    public int id;//广告主id
    public int type;//1、文案 2、图标
    public int tool_index;//1-4
    public TipsInfo info;

    public static class TipsInfo{
        public int id;//小瓷砖id
        public String icon;//图标
        public String btn_txt;//按钮文案
        public String tips;//文案
        public int type_id;//更新文案类型 1：文字 2：红包封面  3：埋点 4：跳转
        public int position;
        public String link;//跳转链接
        public int type;
    }
}
