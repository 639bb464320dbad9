/*
 * Plain fields of the new-version popup: title, text, version, link and force flag.
 */
package com.prirerix.home.main.newhome.pop;

/**
 * 首页弹窗：新版本提示。
 */
public class UpgradeBean {
	public String title;
	public String content;
	public String version;
	public String url;
	/** 1 强制升级 */
	public int force;
}
