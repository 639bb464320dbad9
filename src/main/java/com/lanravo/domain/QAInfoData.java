/*
 * Serializable wrapper around the nested QAInfo model of one question-and-answer search result,
 * whose Ext part carries button and purchase flags as strings.
 */
package com.lanravo.domain;

import java.io.Serializable;

/**
 * 搜索结果中的问答
 */
public class QAInfoData implements Serializable {

	public static class QAInfo implements Serializable {
		public String id;
		public String section;
		public String content;
		/** "1" 语音回答 */
		public String content_type;
		public String play_length;
		public String face;
		public String name;
		public String job_title;
		public String expert_office;
		public String expert_id;
		public Ext btn;

		public static class Ext implements Serializable {
			public String question_type;
			public String is_vip;
			public String is_buy;
			public String btn_desc;
		}
	}
}
