/*
 * Payload of the rumor detail request: the question block with its answer, the user's result and
 * the expert fields, plus the comment list; RumorDetailActivity shows nothing unless cutrumor is
 * non-null.
 */
package com.prirerix.home.main.preg.rumor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 辟谣详情：题目与专家解答（cutrumor）和评论（topic）。
 */
public class RumorDetail implements Serializable {
	public CutRumor cutrumor;
	public ArrayList<RumorCommentBean> topic;

	public static class CutRumor implements Serializable {
		public String id;
		public String title;
		public String content;
		/** 正确答案：1 对 */
		public String answer;
		/** 用户的作答：1 答对 2 答错 */
		public String did;
		public String dodesc;
		public String percentage;
		public String expert_picture;
		public String expert_truename;
		public String expert_position;
	}
}
