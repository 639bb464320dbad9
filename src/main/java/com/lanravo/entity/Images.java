/*
 * Holds one image's metadata: path, ids, size, names, type, times, location, orientation and
 * folder fields, plus an optional Thumbnails object. Every field has a setter, but only
 * bucket_display_name, _data, _display_name, _id and _size have getters, so the rest can be
 * written but not read back through this class.
 */
package com.lanravo.entity;

public class Images extends BaseEntity {

	private String _data;
	/**
	 * thumbnails stays null until setThumbnails runs, and it has no getter.
	 */
	private Thumbnails thumbnails;
	/**
	 * _id and _size are int and default to 0 until set.
	 */
	private int _id;
	private int _size;
	private String _display_name;
	private String mime_type;
	private String title;
	/**
	 * date_added, date_modified and datetaken are longs stored exactly as given; this class does
	 * no unit conversion.
	 */
	private long date_added;
	private long date_modified;
	private String description;
	private String picasa_id;
	private int isprivate;
	/**
	 * latitude and longitude are floats that default to 0, so here an unset location looks the
	 * same as a real 0,0 position.
	 */
	private float latitude;
	private float longitude;
	private long datetaken;
	private int orientation;
	private int mini_thumb_magic;
	private String bucket_id;
	private String bucket_display_name;

	public Images() {
	}

	public String getBucket_display_name() {
		return bucket_display_name;
	}

	public String get_data() {
		return _data;
	}

	public String get_display_name() {
		return _display_name;
	}

	public int get_id() {
		return _id;
	}

	public int get_size() {
		return _size;
	}

	public void setBucket_display_name(String bucket_display_name) {
		this.bucket_display_name = bucket_display_name;
	}

	public void setBucket_id(String bucket_id) {
		this.bucket_id = bucket_id;
	}

	public void setDate_added(long date_added) {
		this.date_added = date_added;
	}

	public void setDate_modified(long date_modified) {
		this.date_modified = date_modified;
	}

	public void setDatetaken(long datetaken) {
		this.datetaken = datetaken;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIsprivate(int isprivate) {
		this.isprivate = isprivate;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setMime_type(String mime_type) {
		this.mime_type = mime_type;
	}

	public void setMini_thumb_magic(int mini_thumb_magic) {
		this.mini_thumb_magic = mini_thumb_magic;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setPicasa_id(String picasa_id) {
		this.picasa_id = picasa_id;
	}

	public void setThumbnails(Thumbnails thumbnails) {
		this.thumbnails = thumbnails;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void set_data(String _data) {
		this._data = _data;
	}

	public void set_display_name(String _display_name) {
		this._display_name = _display_name;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public void set_size(int _size) {
		this._size = _size;
	}
}
