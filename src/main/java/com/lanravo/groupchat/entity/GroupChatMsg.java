package com.lanravo.groupchat.entity;

public class GroupChatMsg implements java.io.Serializable {

	private String databaseId;
	private String uid;
	private String imageUrl;
	private String audioUrl;
	private String t;
	private double width;
	private double height;
	private String sendOr;
	private String messageType;
	private String text;
	private String cid;
	private String audioTime;
	private String type;
	private String from;
	private String title;
	private String desc;
	private String pic;
	private String tid;
	private int floor;
	private String lo;
	private String la;
	private String address;
	private String unread;
	private String nickname;
	private String dateline;
	private String userIcon;
	private String id;
	private String gid;
	private int twidth;
	private int theight;
	private String cityName;
	private String dbId;

	public GroupChatMsg() {
	}

	public String getAddress() {
		return address;
	}

	public String getAudioTime() {
		return audioTime;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public String getCid() {
		return cid;
	}

	public String getDatabaseId() {
		return databaseId;
	}

	public String getDateline() {
		return dateline;
	}

	public String getDesc() {
		return desc;
	}

	public int getFloor() {
		return floor;
	}

	public String getFrom() {
		return from;
	}

	public String getGid() {
		return gid;
	}

	public double getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLa() {
		return la;
	}

	public String getLo() {
		return lo;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPic() {
		return pic;
	}

	public String getSendOr() {
		return sendOr;
	}

	public String getT() {
		return t;
	}

	public String getText() {
		return text;
	}

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public String getUnread() {
		return unread;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public double getWidth() {
		return width;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAudioTime(String audioTime) {
		this.audioTime = audioTime;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDatabaseId(String databaseId) {
		this.databaseId = databaseId;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setDbId(String dbId) {
		this.dbId = dbId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLa(String la) {
		this.la = la;
	}

	public void setLo(String lo) {
		this.lo = lo;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSendOr(String sendOr) {
		this.sendOr = sendOr;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTheight(int theight) {
		this.theight = theight;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTwidth(int twidth) {
		this.twidth = twidth;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public void setWidth(double width) {
		this.width = width;
	}
}
