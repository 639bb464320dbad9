/*
 * One editor pick; type 1 points at a topic through tid, while other types use tag_id or url.
 */
package com.lanravo.MaMaHelp.lib_topic.model;

import java.io.Serializable;

/**
 * 小编推荐的一项（type 1 话题，其它为标签/链接）
 */
public class TopicDetailEditorRecommend implements Serializable {
	public String id;
	public String tid;
	public int type;
	public String tag_id;
	public String url;
	public String nickname;
	public String comments;
	public String recom_img;
	public String recom_title;
	public String recom_words;
}
