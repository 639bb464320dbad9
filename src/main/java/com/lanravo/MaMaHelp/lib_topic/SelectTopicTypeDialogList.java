/*
 * Same screen as SelectTopicTypeActivity, started with an empty ref and no bid extra, so bid
 * reaches the post screens as null.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.app.Activity;
import android.content.Intent;

import com.lanravo.utils.Tools;

/**
 * 选择发帖类型（同 SelectTopicTypeActivity）
 */
public class SelectTopicTypeDialogList extends SelectTopicTypeActivity {

	public static void startActivity(Activity activity) {
		Tools.startActivity(activity, new Intent(activity, SelectTopicTypeDialogList.class).putExtra("ref", ""));
	}
}
