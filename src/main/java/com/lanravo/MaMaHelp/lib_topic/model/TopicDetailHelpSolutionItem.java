/*
 * The accepted reply of a help topic, with who wrote it, its text, time text and floor number.
 */
package com.lanravo.MaMaHelp.lib_topic.model;

import java.io.Serializable;

/**
 * 求助话题的解决方式（采纳的回复）
 */
public class TopicDetailHelpSolutionItem implements Serializable {
	/** 1 为楼主采纳 */
	public int solve_type;
	public String nickname;
	public String lvicon;
	public String content;
	public String dateline_desc;
	public int floornum;
}
