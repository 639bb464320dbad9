/*
 * Serializable post draft; every field except the local change flag is a string, including the
 * time and the product details.
 */
package com.lanravo.base.domain;

import java.io.Serializable;

/**
 * 发帖草稿
 */
public class DraftBean implements Serializable {
	public String id;
	public String bid;
	public String title;
	public String content;
	/** 本地图片路径 */
	public String image;
	/** "1" 仅自己可见 */
	public String isprivate;
	public String product_id;
	public String product_name;
	public String product_pic;
	public String product_price;
	public String time;
	/** 本地：编辑过，退出时需保存 */
	public boolean isDraftChange;
}
