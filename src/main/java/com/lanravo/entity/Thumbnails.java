package com.lanravo.entity;

/**
 * Carries thumbnail row values set one by one through setters; the int fields stay 0 and _data
 * stays null until each is set.
 */
public class Thumbnails extends BaseEntity {

	private int _id;
	private String _data;
	private int image_id;
	private int kind;
	private int width;
	private int height;

	public Thumbnails() {
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void set_data(String _data) {
		this._data = _data;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
}
