/*
 * Data holder for a "special_subject_new" column, which PregHomeBean fills by passing the whole
 * column JSON text to GsonDealWith.parseStringData. info holds the subject's articles, knowledge
 * entries and an ExtBean for an attached vote, and more holds a label.
 */
package com.prirerix.home.main.newhome.entitys;

import java.util.List;

public class SpecialSubjectNewBean extends ColumnListBean {
    public InfoBean info;
    public MoreBean more;

    /**
     * A nested type distinct from the top-level MoreBean that ExpertLiveHolder casts its more
     * field to.
     */
    public  static class MoreBean {
        public String name;

    }

    public  static class InfoBean {
        public List<ArticleBean> article;
        public String subject_name;
        public String icon_url;
        public List<KnowledgeBean> knowledge;
        public String id;
        public String choices;
        public ExtBean ext;
    }
    public static class ArticleBean {
        public String live_id;
        public String title;
        public String live_type;
        public String course_id;
        public int type;
        public int live_status;
        public String id;
        public String picture;
        public int res_type;
        public String tid;
        public String view_num;
        public String knowledge_id;
        public String knowledge_name;


    }
    public static class KnowledgeBean {
        public String knowledge_name;
        public String id;
        public String subject_id;
        public String icon_url;
        public String tone;
        public String weight;
        public List<String> tag;
    }


}
