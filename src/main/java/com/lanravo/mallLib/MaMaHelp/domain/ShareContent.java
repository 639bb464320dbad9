/*
 * Serializable share card made only of string fields; isEmpty calls a card empty only when both
 * type and id are null or zero-length.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

/**
 * 分享到私信/群聊的内容卡片
 */
public class ShareContent implements Serializable {
	public String type;
	public String id;
	public String title;
	public String desc;
	public String pic;
	public String width;
	public String height;
	public String floor;
	public String from;

	public boolean isEmpty() {
		return (type == null || type.length() == 0) && (id == null || id.length() == 0);
	}
}
