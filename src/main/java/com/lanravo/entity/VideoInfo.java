/*
 * Public-field record of one video: its id, the neighbouring ids, link, category, texts and
 * favourite flag, all as Strings.
 */
package com.lanravo.entity;

public class VideoInfo extends BaseEntity {

	private static final long serialVersionUID = 12l;
	public String id;
	public String nextid;
	public String lastid;
	public String link;
	public String catid;
	public String title;
	public String thumb;
	public String intro;
	public String maxTitle;
	public String week;
	//是否收藏
	public String isfav;
	public String days;
	public String today;
}
