/*
 * A tag on a topic; isBangTag marks the item as the topic's circle.
 */
package com.lanravo.MaMaHelp.lib_topic.model;

import java.io.Serializable;

/**
 * 话题标签（或所在圈子）
 */
public class TopicDetailTagItem implements Serializable {
	public String id;
	public String name;
	/** true 时这是圈子 */
	public boolean isBangTag;
}
