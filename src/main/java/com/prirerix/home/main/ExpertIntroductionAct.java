package com.prirerix.home.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 专家介绍：即 com.lanravo.pregnancypartner.ExpertIntroductionAct 页面，加上孕期模块调用的启动方法。
 */
public class ExpertIntroductionAct extends com.lanravo.pregnancypartner.ExpertIntroductionAct {

	public static void startActivity(Context context, String id) {
		Intent intent = new Intent(context, ExpertIntroductionAct.class);
		intent.putExtra("id", id);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
