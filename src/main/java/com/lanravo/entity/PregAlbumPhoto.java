package com.lanravo.entity;

public class PregAlbumPhoto extends BaseEntity {

	private String photoid;
	private String arg1;
	private String pic;
	private String pic2;
	private String arg4;
	private String like_num;
	private String arg6;
	private String content;
	private String is_like;
	private String thumb;
	private String week;
	private String description;
	private String photo_id;
	private String picture;

	public PregAlbumPhoto() {
	}

	public PregAlbumPhoto(String photoid, String arg1, String pic, String pic2, String arg4, String like_num, String arg6, String content, String is_like) {
		this.photoid = photoid;
		this.arg1 = arg1;
		this.pic = pic;
		this.pic2 = pic2;
		this.arg4 = arg4;
		this.like_num = like_num;
		this.arg6 = arg6;
		this.content = content;
		this.is_like = is_like;
	}

	public String getDescription() {
		return description;
	}

	public String getIs_like() {
		return is_like;
	}

	public String getLike_num() {
		return like_num;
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

	public String getWeek() {
		return week;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}
}
