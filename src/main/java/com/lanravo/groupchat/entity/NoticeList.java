package com.lanravo.groupchat.entity;

public class NoticeList implements java.io.Serializable {

	private String state;
	private String type;
	private String fuid;
	private String gid;
	private String icon;
	private String nid;
	private String dateline;
	private String title;
	private String content;

	public NoticeList() {
	}

	public String getContent() {
		return content;
	}

	public String getDateline() {
		return dateline;
	}

	public String getFuid() {
		return fuid;
	}

	public String getGid() {
		return gid;
	}

	public String getIcon() {
		return icon;
	}

	public String getNid() {
		return nid;
	}

	public String getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
}
