package com.lanravo.MaMaHelp.lib_topic;

import android.app.Activity;

/**
 * 选择发帖类型（同 SelectTopicTypeActivity 的站内网页 /topic/selecttype）
 */
public class SelectTopicTypeDialogList extends SelectTopicTypeActivity {

	public static void startActivity(Activity activity) {
		start(activity, SelectTopicTypeDialogList.class, "ref", "");
	}
}
