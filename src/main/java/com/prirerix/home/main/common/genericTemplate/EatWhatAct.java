package com.prirerix.home.main.common.genericTemplate;

import android.content.Context;
import android.content.Intent;

import com.lanravo.utils.Tools;

/**
 * 吃什么：即 com.lanravo.pregnancypartner.EatWhatAct 页面，加上孕期模块调用的启动方法。
 */
public class EatWhatAct extends com.lanravo.pregnancypartner.EatWhatAct {

	public static void startEatWhatAct(Context context, String week) {
		Intent intent = new Intent(context, EatWhatAct.class);
		intent.putExtra("week", week);
		Tools.startActivity(context, intent);
	}
}
