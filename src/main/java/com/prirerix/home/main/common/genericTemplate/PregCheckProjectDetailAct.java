package com.prirerix.home.main.common.genericTemplate;

import android.content.Context;
import android.content.Intent;

import com.lanravo.utils.Tools;

/**
 * 产检项目详情：即 com.lanravo.pregnancypartner.PregCheckProjectDetailAct 页面，加上孕期模块调用的启动方法。
 */
public class PregCheckProjectDetailAct extends com.lanravo.pregnancypartner.PregCheckProjectDetailAct {

	public static void startInstance(Context context, String pid) {
		Intent intent = new Intent(context, PregCheckProjectDetailAct.class);
		intent.putExtra("pid", pid);
		Tools.startActivity(context, intent);
	}
}
