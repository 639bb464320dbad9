package com.lanravo.groupchat.entity;

public class GroupChatNewCount implements java.io.Serializable {

	private String level;
	private String scale;
	private String desc;
	private int count;

	public GroupChatNewCount() {
	}

	public GroupChatNewCount(String level, String scale, String desc, int count) {
		this.level = level;
		this.scale = scale;
		this.desc = desc;
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public String getLevel() {
		return level;
	}

	public String getScale() {
		return scale;
	}
}
