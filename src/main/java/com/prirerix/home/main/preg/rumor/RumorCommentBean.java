/*
 * One comment under a rumor detail, read from the detail response's topic list; ctime stays a
 * string.
 */
package com.prirerix.home.main.preg.rumor;

import java.io.Serializable;

/**
 * 辟谣详情下的一条评论。
 */
public class RumorCommentBean implements Serializable {
	public String id;
	public String uid;
	public String nickname;
	public String face;
	public String content;
	/** 秒级时间戳 */
	public String ctime;
}
