package com.prirerix.home.weight.activity;

import android.app.Activity;
import android.content.Intent;
import com.lanravo.pregnancypartner.UserTopicListAct;
import com.lanravo.utils.Tools;

/**
 * 用户的话题：即 UserTopicListAct 页面，以路由使用的名字启动。
 */
public class UserTopicListNewAct extends UserTopicListAct {

	public static void start(Activity context, String uid) {
		Intent intent = new Intent(context, UserTopicListNewAct.class);
		intent.putExtra("uid", uid);
		Tools.startActivity(context, intent);
	}
}
