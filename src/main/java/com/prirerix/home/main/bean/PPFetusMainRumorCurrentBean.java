/*
 * Holds one myth-busting question with its correct answer, the user's answer, the percentage and
 * the linked article id; paseJsonBean builds it from a JSONObject.
 */
package com.prirerix.home.main.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 首页"辟谣"题目：题干、正确答案、用户作答与答对率。
 */
public class PPFetusMainRumorCurrentBean implements Serializable {
	public String id;
	public String title;
	public String content;
	/** 正确答案：1 对，0 错 */
	public String answer;
	/** 用户的作答，未答为空 */
	public String do_answer;
	public String answer_desc;
	public String percentage;
	public String baike_article_id;
	public int is_finished;

	public static PPFetusMainRumorCurrentBean paseJsonBean(JSONObject json, int index) {
		PPFetusMainRumorCurrentBean bean = new PPFetusMainRumorCurrentBean();
		// A null json gives a bean whose String fields are null and whose is_finished is 0,
		// instead of an exception.
		if (json == null) {
			return bean;
		}
		// optString and optInt don't throw on a missing key but return their defaults, so partial
		// JSON still yields a bean.
		bean.id = json.optString("id");
		bean.title = json.optString("title");
		bean.content = json.optString("content");
		bean.answer = json.optString("answer");
		bean.do_answer = json.optString("do_answer");
		bean.answer_desc = json.optString("answer_desc");
		bean.percentage = json.optString("percentage");
		bean.baike_article_id = json.optString("baike_article_id");
		bean.is_finished = json.optInt("is_finished");
		return bean;
	}
}
