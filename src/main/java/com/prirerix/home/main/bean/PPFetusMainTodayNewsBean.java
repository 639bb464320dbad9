/*
 * Plain Serializable holder of a headline's title, thumbnail and list link; PPFetusMainBean keeps
 * it in accent.
 */
package com.prirerix.home.main.bean;

import java.io.Serializable;

/**
 * 今日头条。
 */
public class PPFetusMainTodayNewsBean implements Serializable {
	public String title;
	public String thumb;
	public String list_url;
}
