/*
 * Mutable holder for one push message. It is built empty, then filled field by field through
 * setters. Every field except the three booleans can also be read back through a getter. All the
 * other values, ids and the client version included, are kept as strings, so any numeric use needs
 * parsing first.
 */
package com.lanravo.entity;

public class PushInfoModel extends BaseEntity {

	private String text;
	/**
	 * thisMarket, android and thisVer start as false; they can be set, but no method of this class
	 * returns them.
	 */
	private boolean thisMarket;
	private String type;
	private String id;
	private String pid;
	private String show_text;
	private String content_color;
	private String return_typeid;
	private String content_picture;
	private String os;
	private boolean android;
	private String client_ver;
	private boolean thisVer;
	private String content_type;
	private String content;
	private String title;
	private String logo;
	private String push_typeid;
	private String link_page;
	private String market;

	public PushInfoModel() {
	}

	/**
	 * Returns exactly what setClient_ver stored, or null if it was never set.
	 */
	public String getClient_ver() {
		return client_ver;
	}

	public String getContent() {
		return content;
	}

	public String getContent_color() {
		return content_color;
	}

	public String getContent_picture() {
		return content_picture;
	}

	public String getContent_type() {
		return content_type;
	}

	public String getId() {
		return id;
	}

	public String getLink_page() {
		return link_page;
	}

	public String getLogo() {
		return logo;
	}

	public String getMarket() {
		return market;
	}

	public String getOs() {
		return os;
	}

	public String getPid() {
		return pid;
	}

	public String getPush_typeid() {
		return push_typeid;
	}

	public String getReturn_typeid() {
		return return_typeid;
	}

	public String getShow_text() {
		return show_text;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setAndroid(boolean android) {
		this.android = android;
	}

	/**
	 * The setters store values exactly as given, with no checks, so nulls and empty strings reach
	 * the getters unchanged.
	 */
	public void setClient_ver(String client_ver) {
		this.client_ver = client_ver;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContent_color(String content_color) {
		this.content_color = content_color;
	}

	public void setContent_picture(String content_picture) {
		this.content_picture = content_picture;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLink_page(String link_page) {
		this.link_page = link_page;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPush_typeid(String push_typeid) {
		this.push_typeid = push_typeid;
	}

	public void setReturn_typeid(String return_typeid) {
		this.return_typeid = return_typeid;
	}

	public void setShow_text(String show_text) {
		this.show_text = show_text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setThisMarket(boolean thisMarket) {
		this.thisMarket = thisMarket;
	}

	public void setThisVer(boolean thisVer) {
		this.thisVer = thisVer;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
}
