package com.prirerix.home.main.common.genericTemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 产检项目详情：即 com.lanravo.pregnancypartner.PregCheckProjectDetailAct 页面，加上孕期模块调用的启动方法。
 */
public class PregCheckProjectDetailAct extends com.lanravo.pregnancypartner.PregCheckProjectDetailAct {

	public static void startInstance(Context context, String pid) {
		Intent intent = new Intent(context, PregCheckProjectDetailAct.class);
		intent.putExtra("pid", pid);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
