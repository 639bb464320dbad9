/*
 * Headline row of the ad type. Drawing comes from PregMainTopicHolderBaseItem, and setNewHomePage
 * only records a flag.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;

/**
 * 首页热门内容的一行（广告）：标题与简介，带链接时点开。
 */
public class PregMainTopicHolderAdvItem extends PregMainTopicHolderBaseItem {

	public PregMainTopicHolderAdvItem(Context context) {
		super(context);
	}

	private boolean newHomePage;

	/** 是否在新首页里（统计区分） */
	public void setNewHomePage(boolean newHomePage) {
		this.newHomePage = newHomePage;
	}
}
