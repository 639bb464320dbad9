/*
 * Wraps a topic list together with an is_continue integer, both public and unchecked.
 */
package com.lanravo.entity;

import java.util.List;

public class TopicListContainer {
	public int is_continue;
	public List<WeightHotTopicList> list;//本周话题列表

}
