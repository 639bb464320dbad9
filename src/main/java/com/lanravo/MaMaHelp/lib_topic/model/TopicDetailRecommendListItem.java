/*
 * The recommended topics block; has_data is 1 when the list has entries.
 */
package com.lanravo.MaMaHelp.lib_topic.model;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐话题列表
 */
public class TopicDetailRecommendListItem implements Serializable {
	/** 1 有数据 */
	public int has_data;
	public List<TopicDetailRecommendItem> list;
}
