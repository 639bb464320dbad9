/*
 * Ad slot data in a topic detail, made of a show flag and a list of banners.
 */
package com.lanravo.MaMaHelp.lib_topic.model;

import com.lanravo.base.domain.Banner;

import java.io.Serializable;
import java.util.List;

/**
 * 话题详情中的广告位
 */
public class TopicDetailADItem implements Serializable {
	/** 1 显示 */
	public int is_show;
	public List<Banner> list;
}
