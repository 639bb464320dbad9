/*
 * Plain Serializable record of one popup ad: its ids, type, link, files and the two URL lists
 * exposureurls and brushurls.
 */
package com.prirerix.home.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页弹窗广告的一条。
 */
public class PPFetusMainAdBean implements Serializable {
	public String id;
	public String pid;
	public String type;
	public String tid;
	public String url;
	public String files;
	public List<String> exposureurls;
	public List<String> brushurls;
}
