/*
 * Read-only id and title; no method here assigns them, so they start null.
 */
package com.lanravo.entity;

public class CategoryListItem extends BaseEntity {

	private String id;
	private String title;

	public CategoryListItem() {
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
