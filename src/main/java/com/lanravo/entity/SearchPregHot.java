package com.lanravo.entity;

/**
 * Holds one hot-topic search result whose id is kept as hid, alongside tagname, picture and
 * description strings.
 */
public class SearchPregHot extends BaseEntity {

	private String tagname;
	private String picture;
	private String description;
	private String hid;

	public SearchPregHot() {
	}

	/**
	 * The id argument becomes hid; the other three map to their same-named fields in order.
	 */
	public SearchPregHot(String id, String tagname, String picture, String description) {
		this.hid = id;
		this.tagname = tagname;
		this.picture = picture;
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public String getHid() {
		return hid;
	}

	public String getPicture() {
		return picture;
	}

	public String getTagname() {
		return tagname;
	}
}
