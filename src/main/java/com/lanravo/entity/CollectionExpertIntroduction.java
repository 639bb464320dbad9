/*
 * Holds the five strings given to the constructor, id, title, digest, eid and epic, in that order.
 */
package com.lanravo.entity;

public class CollectionExpertIntroduction extends BaseEntity {

	private String id;
	private String title;
	private String digest;
	/**
	 * eid has no getter in this class.
	 */
	private String eid;
	private String epic;

	public CollectionExpertIntroduction() {
	}

	public CollectionExpertIntroduction(String id, String title, String digest, String eid, String epic) {
		this.id = id;
		this.title = title;
		this.digest = digest;
		this.eid = eid;
		this.epic = epic;
	}

	public String getDigest() {
		return digest;
	}

	public String getEpic() {
		return epic;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
