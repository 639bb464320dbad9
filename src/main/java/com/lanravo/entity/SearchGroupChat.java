package com.lanravo.entity;

/**
 * Holds one group chat search result as nine strings from the positional constructor; members and
 * distance are text rather than numbers.
 */
public class SearchGroupChat extends BaseEntity {

	private String gid;
	private String title;
	private String level;
	private String members;
	private String icon;
	private String introduction;
	private String uid;
	private String isJoin;
	private String distance;

	public SearchGroupChat() {
	}

	/**
	 * The argument order is gid, title, level, members, icon, introduction, uid, isJoin, distance;
	 * the types give no protection against swaps.
	 */
	public SearchGroupChat(String gid, String title, String level, String members, String icon, String introduction, String uid, String isJoin, String distance) {
		this.gid = gid;
		this.title = title;
		this.level = level;
		this.members = members;
		this.icon = icon;
		this.introduction = introduction;
		this.uid = uid;
		this.isJoin = isJoin;
		this.distance = distance;
	}

	public String getDistance() {
		return distance;
	}

	public String getGid() {
		return gid;
	}

	public String getIcon() {
		return icon;
	}

	public String getMembers() {
		return members;
	}

	public String getTitle() {
		return title;
	}
}
