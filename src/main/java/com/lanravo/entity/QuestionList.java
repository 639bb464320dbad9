package com.lanravo.entity;

public class QuestionList {
	//{"id":"396",    提问 id
	// "title":"【别慌】如何预防胎儿脐带绕颈？胎儿脐带绕颈……", 提问 标题
	// "updatetime":"1406858603", 提问 最后回复时间
	// "comments":"11",提问 回复数
	// "format_time":"13小时前",最后回复时间
	// "have_answer":"0",   是否已回答 0 否 1 是
	// "have_looked":"1"    是否已看过  0 否 1 是
	//}

	public String id; 
	public String title; 
	public String updatetime; 
	public String comments; 
	public String format_time; 
	/**
	 * Held as int, although the sample above shows these values as quoted strings.
	 */
	public int have_answer;
	public int have_looked;
 	
}
