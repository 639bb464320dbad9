/*
 * Holds one album's detail: album_id, week and week_desc, an is_public flag, a picture count and a
 * list of PregAlbumPhoto items. Like PregAlbum, it has both a full constructor and an empty one.
 */
package com.lanravo.entity;

import java.util.ArrayList;

public class PregAlbumDetail extends BaseEntity {
	private String album_id;
	private String week_desc;
	private String is_public;
	/**
	 * picture_num is set on its own, and nothing here keeps it equal to photos.size(). The two can
	 * differ unless the caller sets them together.
	 */
	private String picture_num;
	private String week;
	private ArrayList<PregAlbumPhoto> photos;
	
	public String getAlbum_id() {
		return album_id;
	}
	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}
	public String getWeek_desc() {
		return week_desc;
	}
	public void setWeek_desc(String week_desc) {
		this.week_desc = week_desc;
	}
	public String getIs_public() {
		return is_public;
	}
	public void setIs_public(String is_public) {
		this.is_public = is_public;
	}
	public String getPicture_num() {
		return picture_num;
	}
	public void setPicture_num(String picture_num) {
		this.picture_num = picture_num;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public ArrayList<PregAlbumPhoto> getPhotos() {
		return photos;
	}
	/**
	 * Stores the list reference as passed, so later changes to the caller's list show up here.
	 */
	public void setPhotos(ArrayList<PregAlbumPhoto> photos) {
		this.photos = photos;
	}
	public PregAlbumDetail(String album_id, String week_desc, String is_public,
			String picture_num, String week, ArrayList<PregAlbumPhoto> photos) {
		super();
		this.album_id = album_id;
		this.week_desc = week_desc;
		this.is_public = is_public;
		this.picture_num = picture_num;
		this.week = week;
		this.photos = photos;
	}
	public PregAlbumDetail() {
	}
	
}
