/*
 * Serializable shape of the special-subject column, with no parsing code of its own. It holds a
 * list of subjects, and each subject carries its articles, knowledge entries, an optional vote
 * (choise), an optional progress block and a tool ad. ConfinementTypeView reads choise and
 * progressBean to draw either a vote or a progress line.
 */
package com.prirerix.home.main.newhome.entitys;

import com.lanravo.base.domain.AdvertisementBean;

import java.io.Serializable;
import java.util.List;

/**
 * 新首页栏目：专题运营入口（如月子、分娩专题）。
 */
public class SpecialSubjectBean extends ColumnListBean {
	public List<ListBean> list;

	public static class ListBean implements Serializable {
		public String id;
		public String subject_name;
		public List<ArticleBean> article;
		public List<KnowledgeBean> knowledge;
		/** 投票 */
		public ExtBean.DetailBean choise;
		/** 进度 */
		public ProgressBean progressBean;
		public AdvertisementBean tool;

		public static class ArticleBean implements Serializable {
			public String id;
			public String title;
			public String picture;
			/** 1 文章 2 知识 */
			public int type;
			public String subject_id;
			public String knowledge_id;
			public String knowledge_name;
		}

		public static class KnowledgeBean implements Serializable {
			public String id;
			public String knowledge_name;
			public String tone;
			public List<String> tag;
		}

		/**
		 * ConfinementTypeView prints progress as the number followed by "%", so a progress of 40
		 * shows as "title  40%".
		 */
		public static class ProgressBean implements Serializable {
			public String title;
			public int progress;
			public String desc;
		}
	}
}
