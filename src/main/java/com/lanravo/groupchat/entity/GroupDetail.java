/*
 * Holds one group's detail data: the group's info, its moderator, a self part, and a string flag
 * for whether the current user has joined.
 */
package com.lanravo.groupchat.entity;

import com.lanravo.entity.BaseEntity;

public class GroupDetail extends BaseEntity {
	
	private GroupDetailInfo group;
	
	private GroupDetailModerator moderator;
	
	private GroupDetailSelf self;
	
	//是否已加入该群
	private String is_join;
	
	public GroupDetailInfo getGroup() {
		return group;
	}
	public void setGroup(GroupDetailInfo group) {
		this.group = group;
	}
	public GroupDetailModerator getModerator() {
		return moderator;
	}
	public void setModerator(GroupDetailModerator moderator) {
		this.moderator = moderator;
	}
	public GroupDetailSelf getSelf() {
		return self;
	}
	public void setSelf(GroupDetailSelf self) {
		this.self = self;
	}
	
	public String getIs_join() {
		return is_join;
	}
	public void setIs_join(String is_join) {
		this.is_join = is_join;
	}
	
	public GroupDetail() {
		super();
	}
	/**
	 * Stores all four parts as given, with no checks, so any of them may be null.
	 */
	public GroupDetail(GroupDetailInfo group, GroupDetailModerator moderator, GroupDetailSelf self, String is_join) {
		super();
		this.group = group;
		this.moderator = moderator;
		this.self = self;
		this.is_join = is_join;
	}
	

}
