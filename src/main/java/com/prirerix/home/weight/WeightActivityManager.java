/*
 * Lazily created singleton that holds the weight picture and last weight plus two refresh flags.
 * Nothing here resets the flags; they change only through their two setters.
 */
package com.prirerix.home.weight;

import android.content.Context;

/**
 * 体重模块的共享状态：首页显示的最近体重/图片，以及记录后需要刷新首页、孕期总结的标记。
 */
public class WeightActivityManager {

	private static WeightActivityManager instance;

	public String weightPic;
	public String lastWeight;
	private boolean refreshHome;
	private boolean refreshSummaryAnaly;

	public static synchronized WeightActivityManager getInstance(Context context) {
		if (instance == null) {
			instance = new WeightActivityManager();
		}
		return instance;
	}

	public boolean isRefreshHome() {
		return refreshHome;
	}

	public void refreshHome(boolean refresh) {
		refreshHome = refresh;
	}

	public boolean isRefreshSummaryAnaly() {
		return refreshSummaryAnaly;
	}

	public void refreshSummaryAnaly(boolean refresh) {
		refreshSummaryAnaly = refresh;
	}
}
