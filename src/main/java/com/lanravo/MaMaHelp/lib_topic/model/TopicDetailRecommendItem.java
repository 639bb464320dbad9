/*
 * One recommended topic, with its id, title, text and picture.
 */
package com.lanravo.MaMaHelp.lib_topic.model;

import java.io.Serializable;

/**
 * 推荐话题
 */
public class TopicDetailRecommendItem implements Serializable {
	public String id;
	public String title;
	public String content;
	public String picture;
}
