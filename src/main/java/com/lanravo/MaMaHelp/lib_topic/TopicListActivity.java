package com.lanravo.MaMaHelp.lib_topic;

import android.content.Context;
import android.content.Intent;

import com.lanravo.pregnancypartner.UserTopicListAct;
import com.lanravo.utils.Tools;

/**
 * 某人的话题列表（即 UserTopicListAct）
 */
public class TopicListActivity extends UserTopicListAct {

	public static void startInstanceFromMine(Context context, String uid) {
		Intent intent = new Intent(context, TopicListActivity.class);
		intent.putExtra("uid", uid);
		Tools.startActivity(context, intent);
	}
}
