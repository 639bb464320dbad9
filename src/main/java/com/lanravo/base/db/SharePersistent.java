/*
 * Stores small string and boolean flags in one private SharedPreferences file through a lazily
 * created singleton that keeps no Context. Each call resolves the application context, so any
 * Activity reaches the same file, and writes use commit(), which blocks until saved.
 */
package com.lanravo.base.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值存储（定位、广告任务、评论显示设置）
 */
public class SharePersistent {

	private static final String PREF = "share_persistent";
	private static SharePersistent instance;

	public static synchronized SharePersistent getInstance() {
		if (instance == null) {
			instance = new SharePersistent();
		}
		return instance;
	}

	private SharedPreferences sp(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	public void savePerference(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	/** 广告任务已做过 */
	public void saveAdTaskPerference(Context context, String taskId) {
		// The key is the prefix plus the id, e.g. taskId "7" becomes "ad_task_7"; this class only
		// ever sets it to true.
		sp(context).edit().putBoolean("ad_task_" + taskId, true).commit();
	}

	public boolean getAdTaskPerference(Context context, String taskId) {
		return sp(context).getBoolean("ad_task_" + taskId, false);
	}

	/** 帖子详情是否显示被隐藏的评论 */
	public boolean getTopicShowOrDel(Context context) {
		return sp(context).getBoolean("topic_show_del", false);
	}
}
