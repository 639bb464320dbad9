/*
 * Carries a picture, title, comment count text and id as strings; no member of this class assigns
 * them, so each getter returns null until they are filled from elsewhere.
 */
package com.lanravo.entity;

public class PregGoodsDeatilTopic extends BaseEntity {

	private String picture;
	private String title;
	private String comments;
	private String id;

	public PregGoodsDeatilTopic() {
	}

	public String getComments() {
		return comments;
	}

	public String getId() {
		return id;
	}

	public String getPicture() {
		return picture;
	}

	public String getTitle() {
		return title;
	}
}
