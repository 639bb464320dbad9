/*
 * Plain Serializable holder of a checkup reminder popup's id, title, text and link.
 */
package com.prirerix.home.main.bean;

import java.io.Serializable;

/**
 * 首页产检提醒弹窗。
 */
public class PPFrtusMainCheckBean implements Serializable {
	public String id;
	public String title;
	public String content;
	public String url;
}
