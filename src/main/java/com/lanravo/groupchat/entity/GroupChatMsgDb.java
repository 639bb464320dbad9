package com.lanravo.groupchat.entity;

public class GroupChatMsgDb implements java.io.Serializable {

	private String myJson;
	private String sendOr;
	private String backup_context;
	private String mtype;
	private String face;
	private String uname;
	private String gid;
	private String cid;
	private String text;
	private String id;
	private String timestamp;
	private String uid;
	private String unread;
	private String databaseId;

	public GroupChatMsgDb() {
	}

	public String getBackup_context() {
		return backup_context;
	}

	public String getCid() {
		return cid;
	}

	public String getDatabaseId() {
		return databaseId;
	}

	public String getFace() {
		return face;
	}

	public String getGid() {
		return gid;
	}

	public String getId() {
		return id;
	}

	public String getMtype() {
		return mtype;
	}

	public String getMyJson() {
		return myJson;
	}

	public String getSendOr() {
		return sendOr;
	}

	public String getText() {
		return text;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getUnread() {
		return unread;
	}

	public void setBackup_context(String backup_context) {
		this.backup_context = backup_context;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setDatabaseId(String databaseId) {
		this.databaseId = databaseId;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public void setMyJson(String myJson) {
		this.myJson = myJson;
	}

	public void setSendOr(String sendOr) {
		this.sendOr = sendOr;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}
}
