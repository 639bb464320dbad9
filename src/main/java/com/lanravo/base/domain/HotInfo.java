/*
 * Serializable hot item for the search page; link_param is read according to link_type, and index
 * is filled locally.
 */
package com.lanravo.base.domain;

import java.io.Serializable;

/**
 * 搜索首页的热点：link_type 1 帖子，2 网页，3 知识标签
 */
public class HotInfo implements Serializable {
	public String id;
	public String title;
	public String img;
	public String link_type;
	public String link_param;
	public String exposureurl;
	public String brushurl;
	/** 本地：在列表中的位置，从1开始 */
	public int index;
}
