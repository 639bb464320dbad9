/*
 * Holds one week's change data: week and days, a picture with int width and height, the bbchange
 * and mmchange texts, preg_date and time_desc, week_pic, week_tips, is_fullweek and two bb_perid
 * fields. Its only constructor takes all fourteen values, so there is no no-argument form.
 */
package com.lanravo.entity;

public class PregWeekChange {
	private String week;
	private String days;
	private String picture;
	private String bbchange;
	private String mmchange;
	/**
	 * width and height are the only int fields, so they are never null. A ratio needs a
	 * floating-point cast first: 300 / 400 in int division gives 0, not 0.75.
	 */
	private int width;
	private int height;
	private String preg_date;
	private String time_desc;
	private String week_pic;
	private String week_tips;
	/**
	 * is_fullweek is a String flag that is compared as text by whatever code reads it.
	 */
	private String is_fullweek;
	private String bb_perid_desc;
	private String bb_perid_icon;
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getBbchange() {
		return bbchange;
	}
	public void setBbchange(String bbchange) {
		this.bbchange = bbchange;
	}
	public String getMmchange() {
		return mmchange;
	}
	public void setMmchange(String mmchange) {
		this.mmchange = mmchange;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getPreg_date() {
		return preg_date;
	}
	public void setPreg_date(String preg_date) {
		this.preg_date = preg_date;
	}
	public String getTime_desc() {
		return time_desc;
	}
	public void setTime_desc(String time_desc) {
		this.time_desc = time_desc;
	}
	public String getWeek_pic() {
		return week_pic;
	}
	public void setWeek_pic(String week_pic) {
		this.week_pic = week_pic;
	}
	public String getWeek_tips() {
		return week_tips;
	}
	public void setWeek_tips(String week_tips) {
		this.week_tips = week_tips;
	}
	public String getIs_fullweek() {
		return is_fullweek;
	}
	public void setIs_fullweek(String is_fullweek) {
		this.is_fullweek = is_fullweek;
	}
	
	/**
	 * Takes fourteen parameters in declaration order. The two ints sit between the Strings
	 * mmchange and preg_date, so misplacing them fails to compile. Swapping two Strings, such as
	 * time_desc and week_tips, still compiles and mixes them up.
	 */
	public PregWeekChange(String week, String days, String picture,
			String bbchange, String mmchange, int width, int height,
			String preg_date, String time_desc, String week_pic,
			String week_tips, String is_fullweek, String bb_perid_desc,
			String bb_perid_icon) {
		super();
		this.week = week;
		this.days = days;
		this.picture = picture;
		this.bbchange = bbchange;
		this.mmchange = mmchange;
		this.width = width;
		this.height = height;
		this.preg_date = preg_date;
		this.time_desc = time_desc;
		this.week_pic = week_pic;
		this.week_tips = week_tips;
		this.is_fullweek = is_fullweek;
		this.bb_perid_desc = bb_perid_desc;
		this.bb_perid_icon = bb_perid_icon;
	}
	/**
	 * Although these accessors follow the constructor, they work like the others, storing and
	 * returning the field as is.
	 */
	public String getBb_perid_desc() {
		return bb_perid_desc;
	}
	public void setBb_perid_desc(String bb_perid_desc) {
		this.bb_perid_desc = bb_perid_desc;
	}
	public String getBb_perid_icon() {
		return bb_perid_icon;
	}
	public void setBb_perid_icon(String bb_perid_icon) {
		this.bb_perid_icon = bb_perid_icon;
	}
}
