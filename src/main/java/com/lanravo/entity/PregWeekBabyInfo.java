/*
 * Holds one week's pregnancy information: week and days, cur_preg and from_preg, the mmchange and
 * bbchange texts, three ad fields, height and weight, and several picture and video fields. Every
 * field is a String. The only declared constructor takes all eighteen values, so there is no
 * no-argument form and each instance must be created in one call.
 */
package com.lanravo.entity;

public class PregWeekBabyInfo extends BaseEntity {
	private String week;
	/**
	 * week and days are Strings, so any ordering or arithmetic needs parsing. Compared as text,
	 * "10" sorts before "9".
	 */
	private String days;
	private String cur_preg;
	private String from_preg;
	/**
	 * is_birthout is a String flag, so its meaning depends on the exact text the caller compares
	 * it against.
	 */
	private String is_birthout;
	private String mmchange;
	private String bbchange;
	/**
	 * Nothing here ties ad_title or ad_link to ad_show; each field is stored whatever the others
	 * hold.
	 */
	private String ad_show;
	private String ad_title;
	private String ad_link;
	/**
	 * height and weight are Strings with no unit recorded here, so callers parse them and must
	 * know the unit before comparing.
	 */
	private String height;
	private String weight;
	private String picture_vedio;//宝宝视频的URL
	private String is_round;
	private String down_3durl;
	private String picture_small;
	private String picture_big;
	private String bbback;
	
	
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
	public String getCur_preg() {
		return cur_preg;
	}
	public void setCur_preg(String cur_preg) {
		this.cur_preg = cur_preg;
	}
	public String getFrom_preg() {
		return from_preg;
	}
	public void setFrom_preg(String from_preg) {
		this.from_preg = from_preg;
	}
	public String getIs_birthout() {
		return is_birthout;
	}
	public void setIs_birthout(String is_birthout) {
		this.is_birthout = is_birthout;
	}
	public String getMmchange() {
		return mmchange;
	}
	public void setMmchange(String mmchange) {
		this.mmchange = mmchange;
	}
	public String getBbchange() {
		return bbchange;
	}
	public void setBbchange(String bbchange) {
		this.bbchange = bbchange;
	}
	public String getAd_show() {
		return ad_show;
	}
	public void setAd_show(String ad_show) {
		this.ad_show = ad_show;
	}
	public String getAd_title() {
		return ad_title;
	}
	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}
	public String getAd_link() {
		return ad_link;
	}
	public void setAd_link(String ad_link) {
		this.ad_link = ad_link;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getPicture_vedio() {
		return picture_vedio;
	}
	public void setPicture_vedio(String picture_vedio) {
		this.picture_vedio = picture_vedio;
	}
	public String getIs_round() {
		return is_round;
	}
	public void setIs_round(String is_round) {
		this.is_round = is_round;
	}
	
	
	public String getDown_3durl() {
		return down_3durl;
	}
	public void setDown_3durl(String down_3durl) {
		this.down_3durl = down_3durl;
	}
	public String getPicture_small() {
		return picture_small;
	}
	public void setPicture_small(String picture_small) {
		this.picture_small = picture_small;
	}
	public String getPicture_big() {
		return picture_big;
	}
	public void setPicture_big(String picture_big) {
		this.picture_big = picture_big;
	}
	
	public String getBbback() {
		return bbback;
	}
	public void setBbback(String bbback) {
		this.bbback = bbback;
	}
	
	/**
	 * Assigns all eighteen Strings in declaration order. Because every parameter has the same
	 * type, misordered arguments still compile and land in the wrong fields; for example, passing
	 * picture_big before picture_small swaps the two images.
	 */
	public PregWeekBabyInfo(String week, String days, String cur_preg,
			String from_preg, String is_birthout, String mmchange,
			String bbchange, String ad_show, String ad_title, String ad_link,
			String height, String weight, String picture_vedio,
			String is_round, String down_3durl, String picture_small,
			String picture_big, String bbback) {
		// Runs BaseEntity's constructor before any field is set.
		super();
		this.week = week;
		this.days = days;
		this.cur_preg = cur_preg;
		this.from_preg = from_preg;
		this.is_birthout = is_birthout;
		this.mmchange = mmchange;
		this.bbchange = bbchange;
		this.ad_show = ad_show;
		this.ad_title = ad_title;
		this.ad_link = ad_link;
		this.height = height;
		this.weight = weight;
		this.picture_vedio = picture_vedio;
		this.is_round = is_round;
		this.down_3durl = down_3durl;
		this.picture_small = picture_small;
		this.picture_big = picture_big;
		this.bbback = bbback;
	}
	
	
}
