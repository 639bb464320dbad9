/*
 * Title and content strings with getters only; nothing in this class assigns them, so both read as
 * null until filled from elsewhere.
 */
package com.lanravo.entity;

public class PregGoodsDetailContent extends BaseEntity {

	private String title;
	private String content;

	public PregGoodsDetailContent() {
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}
}
