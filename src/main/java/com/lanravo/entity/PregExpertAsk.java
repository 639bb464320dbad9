/*
 * Public-field question and answer record. Four text fields start with a default text, and the
 * rest start null.
 */
package com.lanravo.entity;

public class PregExpertAsk {
	public String ask_nickname = "未知" ,ask_uid,ask_title = "未知",ask_face,exp_nickname = "未知",exp_uid,exp_profession;
	public String exp_face;
	public String exp_content = "未知";
	public String tid;
}
