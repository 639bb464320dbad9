package com.prirerix.home.main;

import android.content.Context;
import android.content.Intent;

import com.lanravo.utils.Tools;

/**
 * 专家介绍：即 com.lanravo.pregnancypartner.ExpertIntroductionAct 页面，加上孕期模块调用的启动方法。
 */
public class ExpertIntroductionAct extends com.lanravo.pregnancypartner.ExpertIntroductionAct {

	public static void startActivity(Context context, String id) {
		Intent intent = new Intent(context, ExpertIntroductionAct.class);
		intent.putExtra("id", id);
		Tools.startActivity(context, intent);
	}
}
