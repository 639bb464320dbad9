package com.lanravo.MaMaHelp.lib_topic;

import android.content.Context;
import android.content.Intent;

import com.lanravo.pregnancypartner.UserTopicListAct;

/**
 * 某人的话题列表（即 UserTopicListAct）
 */
public class TopicListActivity extends UserTopicListAct {

	public static void startInstanceFromMine(Context context, String uid) {
		Intent intent = new Intent(context, TopicListActivity.class);
		intent.putExtra("uid", uid);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
