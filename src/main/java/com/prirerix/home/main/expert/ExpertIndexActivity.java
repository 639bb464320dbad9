package com.prirerix.home.main.expert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.lanravo.pregnancypartner.ExpertIntroductionAct;

/**
 * 专家主页：即 ExpertIntroductionAct 页面，以路由使用的名字启动。
 */
public class ExpertIndexActivity extends ExpertIntroductionAct {

	public static void startActivity(Context context, String id) {
		Intent intent = new Intent(context, ExpertIndexActivity.class);
		intent.putExtra("id", id);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startActivity(Context context, String id, String from_ref) {
		Intent intent = new Intent(context, ExpertIndexActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("from_ref", from_ref);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
