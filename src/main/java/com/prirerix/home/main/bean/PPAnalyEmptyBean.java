package com.prirerix.home.main.bean;

/**
 * Holds only what is assigned from outside; hasHistory stays 0 unless set.
 */
public class PPAnalyEmptyBean {
    /**
     * title : 暂无宝宝评价，去产品页评论一下吧~
     * pic_desc : 暂无宝宝评价，去产品页评论一下吧~
     * button_desc : 去查看
     * hasHistory : 1
     */

    public String picture;
    public String title;
    public String pic_desc;
    public String button_desc;
    public int hasHistory;
}
