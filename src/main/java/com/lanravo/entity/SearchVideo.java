package com.lanravo.entity;

/**
 * Holds one video search result as seven strings. The constructor sets them all, and only id,
 * thumb and title can be changed or read afterwards.
 */
public class SearchVideo extends BaseEntity {

	private String id;
	private String title;
	private String days;
	private String thumb;
	private String catid;
	private String intro;
	private String week;

	public SearchVideo() {
	}

	/**
	 * Argument order is id, title, days, thumb, catid, intro, week; days comes before thumb.
	 */
	public SearchVideo(String id, String title, String days, String thumb, String catid, String intro, String week) {
		this.id = id;
		this.title = title;
		this.days = days;
		this.thumb = thumb;
		this.catid = catid;
		this.intro = intro;
		this.week = week;
	}

	public String getId() {
		return id;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
