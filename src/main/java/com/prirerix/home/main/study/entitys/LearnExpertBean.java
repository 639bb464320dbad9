/*
 * Expert list for the study area; each expert carries a question button with its question type,
 * price and submit texts, and text and border colors given as hex strings.
 */
package com.prirerix.home.main.study.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 学堂的专家。
 */
public class LearnExpertBean implements Serializable {
	public List<ExpertsBean> experts;

	public static class ExpertsBean implements Serializable {
		public String expert_uid;
		public String name;
		public String face;
		public String professional;
		public Ext btn;

		/** 提问按钮 */
		public static class Ext implements Serializable {
			public int question_type;
			public String price_desc;
			public String submit_desc;
			public String text_hexColor;
			public String border_hexColor;
		}
	}
}
