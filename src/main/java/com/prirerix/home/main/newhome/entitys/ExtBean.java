/*
 * Plain data holder for a vote block: ext_type tags the block, detail carries the vote and its
 * option list, and tool carries an advertisement, as each option can too. It has no logic;
 * SpecialSubjectNewBean.InfoBean holds one as its ext field.
 */
package com.prirerix.home.main.newhome.entitys;

import com.lanravo.base.domain.AdvertisementBean;

import java.util.List;

public class ExtBean {

    public int ext_type;
    public DetailBean detail;
    public AdvertisementBean tool;

    public static class DetailBean {
        public String id;//投票列表id
        public String vote_title;//投票标题
        /**
         * Kept as an int flag rather than a boolean, like is_checked on each option.
         */
        public int do_vote;//是否投票
        public String subject_id;
        public List<RadioListBean> radio_list;

    }

    public static class RadioListBean {
        public String smalltitle;
        public String bigtitle;//投票选项标题
        public String scale;//已选比例
        public int is_checked;//是否已经投票
        public String pic;//图片
        public String subpic;
        public String name;
        public String jump_value;
        public String buttontitle;//按钮文案
        public String choices;
        public int id;//选项id
        public String jump_type;//跳转类型
        public AdvertisementBean tool;
    }
}
