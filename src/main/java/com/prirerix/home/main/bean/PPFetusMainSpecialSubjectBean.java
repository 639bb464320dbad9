/*
 * Plain Serializable holder of one special-topic entry's id, title, picture and link.
 */
package com.prirerix.home.main.bean;

import java.io.Serializable;

/**
 * 首页专题入口。
 */
public class PPFetusMainSpecialSubjectBean implements Serializable {
	public String id;
	public String title;
	public String pic;
	public String url;
}
