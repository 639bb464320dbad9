/*
 * Carries one reminder entry as seven Strings: title, content, time, weekday, notice flag, date
 * and a millisecond value. All of them are set through the single constructor and can be changed
 * later by setters.
 */
package com.lanravo.entity;

public class TaskDetailSelf {
	private String title;//标题
	private String content;//每日提醒内容
	private String dotime;//时间
	private String week;//周几
	private String is_notice;//是否提醒
	private String ymd;//年月日
	private String ms;//毫秒
	/**
	 * This is the only constructor, so every instance must be created with all seven values; any
	 * of them may be null, since none is checked.
	 */
	public TaskDetailSelf(String title, String content, String dotime,
			String week, String is_notice, String ymd, String ms) {
		super();
		this.title = title;
		this.content = content;
		this.dotime = dotime;
		this.week = week;
		this.is_notice = is_notice;
		this.ymd = ymd;
		this.ms = ms;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDotime() {
		return dotime;
	}
	public void setDotime(String dotime) {
		this.dotime = dotime;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getIs_notice() {
		return is_notice;
	}
	public void setIs_notice(String is_notice) {
		this.is_notice = is_notice;
	}
	public String getYmd() {
		return ymd;
	}
	public void setYmd(String ymd) {
		this.ymd = ymd;
	}
	public String getMs() {
		return ms;
	}
	public void setMs(String ms) {
		this.ms = ms;
	}

}
