/*
 * A group of videos with its category name, week and count.
 */
package com.lanravo.gson;

import com.lanravo.entity.VideoInfo;

import java.util.List;

public class VideoListItem {
	
	public String catname;
	public String week;//周数
	public String count;//课程数
	public List<VideoInfo> video;
	public String preg_date;
	
	/**
	 * Stays 0 unless the JSON supplies a currentPager key.
	 */
	public int currentPager = 0;

}
