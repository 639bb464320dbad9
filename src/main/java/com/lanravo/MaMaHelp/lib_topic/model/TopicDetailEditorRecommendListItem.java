/*
 * The editor picks block, with an is_show flag that is 1 when shown and the list of picks.
 */
package com.lanravo.MaMaHelp.lib_topic.model;

import java.io.Serializable;
import java.util.List;

/**
 * 小编推荐列表
 */
public class TopicDetailEditorRecommendListItem implements Serializable {
	/** 1 显示 */
	public int is_show;
	public List<TopicDetailEditorRecommend> list;
}
