/*
 * Groups images under one folder name and path; the images list starts empty and grows through
 * addImages.
 */
package com.lanravo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册（图片所在的文件夹）及其中的图片
 */
public class Bucket implements Serializable {

	private String name;
	/** 文件夹路径 */
	private String path;
	/**
	 * getImages returns this same list, so callers that add to it change the bucket.
	 */
	private List<Images> images = new ArrayList<Images>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public List<Images> getImages() {
		return images;
	}

	public void addImages(Images image) {
		images.add(image);
	}
}
