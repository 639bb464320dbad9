/*
 * Holds one photo record as strings, all set through the constructor. like_num and is_like are the
 * only fields that can change afterwards, through their setters.
 */
package com.lanravo.entity;

/**
 * 相册中的一张照片（接口 photos 的一项）
 */
public class PregAlbumPhoto extends BaseEntity {

	private String photo_id;
	private String album_id;
	private String picture;
	private String thumb;
	private String original;
	private String like_num;
	private String week;
	private String description;
	private String is_like;

	public PregAlbumPhoto() {
	}

	public PregAlbumPhoto(String photo_id, String album_id, String picture, String thumb, String original, String like_num,
			String week, String description, String is_like) {
		this.photo_id = photo_id;
		this.album_id = album_id;
		this.picture = picture;
		this.thumb = thumb;
		this.original = original;
		this.like_num = like_num;
		this.week = week;
		this.description = description;
		this.is_like = is_like;
	}

	public String getPhoto_id() {
		return photo_id;
	}

	public String getPicture() {
		return picture;
	}

	public String getThumb() {
		return thumb;
	}

	public String getLike_num() {
		return like_num;
	}

	/**
	 * Stores the count text exactly as given and checks nothing, so like_num is not guaranteed to
	 * be numeric; any arithmetic on it needs parsing first.
	 */
	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}

	public String getWeek() {
		return week;
	}

	public String getDescription() {
		return description;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}
}
